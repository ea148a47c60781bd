/*
 * Builds a Swing panel that edits an axis line attribute. Line type and colour are handled by a
 * shared sub-pane, and the main and sub tick lines are On/Off switches. populate and update pass
 * the line settings to that sub-pane and map each tick flag to its own button group. Both methods
 * work on the same AxisLineAttr object.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.axis;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLineAttr;
import com.fr.plugin.wysiwyg.chart.designer.comps.line.AxisLineTypeAndColorPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class AxisLinePane extends JPanel {
    private AxisLineTypeAndColorPane typeAndColorPane;
    private UIButtonGroup<Boolean> mainTickLine;
    private UIButtonGroup<Boolean> subTickLine;

    public AxisLinePane() {
        initComps();
    }

    private void initComps() {
        // An anonymous subclass overrides only the second row's label, replacing it with "Color".
        typeAndColorPane = new AxisLineTypeAndColorPane() {
            @Override
            protected UILabel secondRowLabel() {
                return new UILabel(Toolkit.i18nText("Fine-Design_Chart_Color"));
            }
        };

        // Values follow the label order, Open then Close, so Open selects true and Close selects
        // false.
        mainTickLine = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Open"),
                Toolkit.i18nText("Fine-Design_Chart_Close")}, new Boolean[]{true, false});
        subTickLine = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Open"),
                Toolkit.i18nText("Fine-Design_Chart_Close")}, new Boolean[]{true, false});
        JPanel pane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Main_Graduation_Line")), mainTickLine},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Second_Graduation_Line")), subTickLine}
        });

        // The 6-pixel vertical gap separates the line style block from the tick rows below it.
        JPanel contentPanel = new JPanel(new BorderLayout(0, 6));
        contentPanel.add(typeAndColorPane, BorderLayout.NORTH);
        contentPanel.add(pane, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Axis_Line_Style"), contentPanel));
    }

    public void populate(AxisLineAttr axisLineAttr) {
        // The sub-pane reads its own fields from the same attribute object as the tick switches.
        typeAndColorPane.populate(axisLineAttr);
        mainTickLine.setSelectedItem(axisLineAttr.isMainTickEnabled());
        subTickLine.setSelectedItem(axisLineAttr.isSubTickEnabled());
    }

    /**
     * update writes back exactly the fields populate reads, so a round trip keeps them unchanged.
     */
    public void update(AxisLineAttr axisLineAttr) {
        typeAndColorPane.update(axisLineAttr);
        axisLineAttr.setMainTickEnabled((Boolean) mainTickLine.getSelectedItem());
        axisLineAttr.setSubTickEnabled((Boolean) subTickLine.getSelectedItem());
    }
}
