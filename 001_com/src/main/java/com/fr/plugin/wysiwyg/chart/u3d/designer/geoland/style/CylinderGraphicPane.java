/*
 * Edits the style of the cylinder (column) graphic. A collapsible style section holds a gradient
 * color pane, width and height drag fields and an on/off switch for bottom circles, and
 * GeoLandLabelPane adds the label section below it. populate reads each value from a
 * CylinderGraphic into the widgets, and update writes them back in the same order, so both methods
 * must change together when a field is added. Both need a non-null graphic: null throws a
 * NullPointerException at the first getter or setter.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomGradientColorPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.CylinderGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

public class CylinderGraphicPane extends JPanel {
    private AutoCustomGradientColorPane colorPane;
    private UINumberDragPane width;
    private UINumberDragPane height;
    private UIButtonGroup<Boolean> circles;
    private GeoLandLabelPane labelPane;

    public CylinderGraphicPane() {
        initComps();
    }

    private void initComps() {
        this.setLayout(new BorderLayout(0, 6));
        this.add(createStylePane(), BorderLayout.NORTH);
        this.add(createLabelPane(), BorderLayout.CENTER);
    }

    private JPanel createStylePane() {
        // When the base class reports change code 1, both gradient colors are replaced with fixed
        // colors given as float components in the 0 to 1 range. repaint is then requested so the
        // pane redraws with them.
        colorPane = new AutoCustomGradientColorPane() {
            @Override
            protected void checkUserChange(int i) {
                super.checkUserChange(i);
                if (i == 1) {
                    colorPane.setColors(new Color(0.1098039f, 0.1921569f, 0.7490196f), new Color(0.7490196f, 0.1176471f, 0.7490196f));
                    colorPane.repaint();
                }
            }
        };

        // Width and height are built with the same arguments, so the two fields accept the same
        // values.
        width = new UIDoubleNumberDragPane(0.1d, 10d, 0.1d);
        height = new UIDoubleNumberDragPane(0.1d, 10d, 0.1d);
        // Button labels and values pair by position: the first button stands for true and the
        // second for false.
        circles = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")}, new Boolean[]{true, false});
        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Cylinder_Width_Percent")), width},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Cylinder_Height_Percent")), height},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Plugin_Bottom_Circles")), circles}
        });

        // The color pane goes on top and the table of numeric and switch rows goes beneath it, 6
        // pixels apart, all wrapped in one expandable section.
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(colorPane, BorderLayout.NORTH);
        panel.add(contentPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Style_Name"), panel);
    }

    private JPanel createLabelPane() {
        labelPane = new GeoLandLabelPane();
        return labelPane;
    }

    public void populate(CylinderGraphic cylinderGraphic) {
        colorPane.populateBean(cylinderGraphic.getGradientColor());
        width.populateBean(cylinderGraphic.getWidthScale());
        height.populateBean(cylinderGraphic.getHeightScale());
        circles.setSelectedItem(cylinderGraphic.isBottomCircles());
        labelPane.populate(cylinderGraphic.getLabel());
    }

    public void update(CylinderGraphic cylinderGraphic) {
        cylinderGraphic.setGradientColor(colorPane.updateBean());
        cylinderGraphic.setWidthScale(width.updateBean());
        cylinderGraphic.setHeightScale(height.updateBean());
        cylinderGraphic.setBottomCircles(circles.getSelectedItem());
        labelPane.update(cylinderGraphic.getLabel());
    }

}
