/*
 * Builds a Swing panel that edits an axis label attribute: a show/hide switch, then font, text
 * rotation and label interval. Everything is built in the constructor, so populate and update can
 * be called as soon as the panel exists. populate copies each attribute value into its widget and
 * then syncs whether the content panel is visible. update writes the widget state back into the
 * same attribute object. The font, rotation and interval rows are hidden whenever the second
 * button, Hidden, is selected.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.axis;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.design.widget.FRWidgetFactory;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLabelAttr;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomFormulaPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class AxisLabelPane extends JPanel {

    private UIButtonGroup<Boolean> showLabel;
    private JPanel contentPanel;
    private ChartTextAttrPane fontPane;
    private UINumberDragPane rotationPane;
    private AutoCustomFormulaPane gapPane;

    public AxisLabelPane() {
        initComps();
    }

    private void initComps() {

        // Labels and values are parallel arrays, so index 0 is Show/true and index 1 is
        // Hidden/false; check() depends on this order.
        showLabel = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Use_Show"), Toolkit.i18nText("Fine-Design_Chart_Hidden")}, new Boolean[]{true, false});

        // Each toggle recomputes visibility, so choosing Hidden collapses the font, rotation and
        // interval rows at once.
        showLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                check();
            }
        });

        JPanel showLabelPane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Axis_Label"), showLabel);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(showLabelPane, BorderLayout.NORTH);
        panel.add(createContentPane(), BorderLayout.CENTER);

        JPanel expandPane = TableLayout4VanChartHelper.createExpandablePaneWithTitle(PaneTitleConstants.CHART_STYLE_LABEL_TITLE, panel);

        this.setLayout(new BorderLayout());
        this.add(expandPane, BorderLayout.CENTER);
    }

    private JPanel createContentPane() {
        fontPane = createFontPane();
        // The drag pane accepts rotations only from -90 to 90.
        rotationPane = new UINumberDragPane(-90, 90);

        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(
                new Component[][]{
                        {FRWidgetFactory.createLineWrapLabel(Toolkit.i18nText("Fine-Design_Chart_TextRotation")), UIComponentUtils.wrapWithBorderLayoutPane(rotationPane)},
                });

        gapPane = new AutoCustomFormulaPane(Toolkit.i18nText("Fine-Design_Chart_Label_Interval"));

        // The second column of each row is left null, so each sub-pane sits alone in its row.
        contentPanel = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {fontPane, null},
                {panel, null},
                {gapPane, null}
        });


        return contentPanel;
    }

    /**
     * This protected hook lets a subclass supply its own font pane. It runs from the constructor,
     * so an override sees its own class's fields not yet initialized.
     */
    protected ChartTextAttrPane createFontPane() {
        return new ChartTextAttrPane();
    }

    private void check() {
        // Index 0 is Show; for example, selecting Hidden (index 1) gives false and hides
        // contentPanel.
        contentPanel.setVisible(showLabel.getSelectedIndex() == 0);
    }

    public void populate(AxisLabelAttr labelAttr) {
        showLabel.setSelectedItem(labelAttr.isVisible());
        fontPane.populate(labelAttr.getFont());
        rotationPane.populateBean(labelAttr.getRotate());
        gapPane.populateBean(labelAttr.getGap());

        // Visibility is synced explicitly after loading, so the content panel matches the loaded
        // visible flag.
        check();
    }

    public void update(AxisLabelAttr labelAttr) {
        labelAttr.setVisible((Boolean) showLabel.getSelectedItem());
        labelAttr.setFont(fontPane.updateFRFont());
        labelAttr.setRotate(rotationPane.updateBean());
        // update writes the same four values that populate reads, so a populate/update round trip
        // keeps them unchanged.
        labelAttr.setGap(gapPane.updateBean());
    }
}
