/*
 * Edits the shared ItemStyle fields of a chart series (opacity, blend mode and an optional
 * emphasis colour) inside one expandable titled section. createContentPane builds the controls,
 * lets subclasses pick the top label/control rows through northComponents and the middle content
 * through addCenterPane. populate and update then copy values between those controls and the
 * ItemStyle that a subclass's populateBean or updateBean supplies. Both rely on createContentPane
 * having run first, since that is where opacity and blendMode are assigned.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.ItemStyle;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomColorPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public abstract class AbstractItemStylePane<T> extends ExtendedScrollPane<T> {
    private UINumberDragPane opacity;
    private UIButtonGroup blendMode;
    /**
     * Stays null if a subclass overrides addCenterPane without assigning it, which is why populate
     * and update skip it in that case.
     */
    private AutoCustomColorPane emphasisColor;

    protected void populate(ItemStyle itemStyle) {
        opacity.populateBean(itemStyle.getOpacity());
        // Index 0 is the first button, the highlight label, so light mode true selects it and
        // false selects the second; update applies the same mapping in reverse.
        blendMode.setSelectedIndex(itemStyle.isLightMode() ? 0 : 1);
        if (emphasisColor != null) {
            emphasisColor.populateBean(itemStyle.getEmphasisColor());
        }
    }

    protected void update(ItemStyle itemStyle) {
        itemStyle.setOpacity(opacity.updateBean());
        itemStyle.setLightMode(blendMode.getSelectedIndex() == 0);
        if (emphasisColor != null) {
            itemStyle.setEmphasisColor(emphasisColor.updateBean());
        }
    }

    @Override
    protected JPanel createContentPane() {
        opacity = new UINumberDragPane(0.0, 100.0);
        blendMode = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Highlight"), Toolkit.i18nText("Fine-Design_Chart_Normal_Line")});

        Component[][] components = northComponents(new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), opacity},
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Blend_Mode")), blendMode});

        JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        JPanel all = new JPanel(new BorderLayout(0, 4));
        all.add(northPane, BorderLayout.NORTH);

        addCenterPane(all);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), all);
    }

    /**
     * By default only the opacity row is laid out. The blend-mode row is passed in so subclasses
     * may place it, and its control is still read and written either way.
     */
    protected Component[][] northComponents(Component[] opacity, Component[] blendMode) {
        return new Component[][]{opacity};
    }

    protected void addCenterPane(JPanel all) {
        emphasisColor = new AutoCustomColorPane(Toolkit.i18nText("Fine-Design_Chart_Select_Color"));
        all.add(emphasisColor, BorderLayout.CENTER);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Series");
    }
}
