/*
 * Edits the style of the line graphic. One collapsible section holds a color popup on top and,
 * below it, a table with an alpha drag field and switches for the from and to circles. Unlike the
 * other graphic panes, it has no label section. populate copies the color, alpha and both circle
 * flags from a LineGraphic into the widgets, and update writes them back.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomColorPopupPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.LineGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class LineGraphicPane extends JPanel {
    private AutoCustomColorPopupPane colorPopupPane;
    private UINumberDragPane alpha;
    private UIButtonGroup<Boolean> fromCircles;
    private UIButtonGroup<Boolean> toCircles;

    public LineGraphicPane() {
        initComps();
    }

    private void initComps() {
        this.setLayout(new BorderLayout(0, 6));
        this.add(createStylePane(), BorderLayout.NORTH);
    }

    private JPanel createStylePane() {
        // When the base class reports change code 1, the popup's color is set to RGB (115, 251,
        // 246) after the base handling runs.
        colorPopupPane = new AutoCustomColorPopupPane() {
            @Override
            protected void checkUserChange(int i) {
                super.checkUserChange(i);
                if (i == 1) {
                    colorPopupPane.setColor(new Color(115, 251, 246));
                }
            }
        };
        // This field is a plain UINumberDragPane built with 0.0 and 100.0, unlike the
        // UIDoubleNumberDragPane fields in the cylinder and label panes.
        alpha = new UINumberDragPane(0.0, 100.0);
        fromCircles = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")}, new Boolean[]{true, false});
        toCircles = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")}, new Boolean[]{true, false});

        // The table lists the to-circles row before the from-circles row. populate and update
        // reach the switches through their fields, so the row order only affects the display.
        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), alpha},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Bottom_To_Circles")), toCircles},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Bottom_From_Circles")), fromCircles}
        });

        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(colorPopupPane, BorderLayout.NORTH);
        panel.add(contentPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), panel);
    }

    public void populate(LineGraphic lineGraphic) {
        colorPopupPane.populateBean(lineGraphic.getColor());
        alpha.populateBean(lineGraphic.getAlpha());
        fromCircles.setSelectedItem(lineGraphic.isFromCircles());
        toCircles.setSelectedItem(lineGraphic.isToCircles());
    }

    /**
     * Reads each widget's current value into the given LineGraphic; a null argument throws a
     * NullPointerException at the first setter.
     */
    public void update(LineGraphic lineGraphic) {
        lineGraphic.setColor(colorPopupPane.updateBean());
        lineGraphic.setAlpha(alpha.updateBean());
        lineGraphic.setFromCircles(fromCircles.getSelectedItem());
        lineGraphic.setToCircles(toCircles.getSelectedItem());
    }
}
