/*
 * Background pane for AbstractECharts charts that drops the parent's card switcher and adds an
 * opacity row below the fill controls.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;

import java.awt.Component;

import javax.swing.JPanel;

public class BackgroundPaneWithOpacity extends EBackgroundPane<AbstractECharts> {

    /**
     * Left empty, so no switcher is added; CardLayout shows its first added card, so the area
     * background card stays visible on its own.
     */
    @Override
    protected void addNorthPane(JPanel all, JPanel contentPane) {

    }

    @Override
    protected VanChartBackgroundPane createVanChartBackgroundPane() {
        // Unlike the parent's factory, this does not override initList, so the fill choices are
        // VanChartBackgroundPane's own.
        return new VanChartBackgroundPane() {

            @Override
            protected Component[][] getPaneComponents() {
                return new Component[][]{
                        {null, null},
                        {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox},
                        {null, centerPane},
                        {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), transparent}
                };
            }
        };
    }
}
