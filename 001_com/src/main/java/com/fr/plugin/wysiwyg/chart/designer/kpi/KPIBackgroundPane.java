/*
 * Background editor for KPI charts that adds nothing above the background controls and limits the
 * fill choices to none and plain color.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.NullBackgroundQuickPane;
import com.fr.plugin.wysiwyg.chart.designer.style.EBackgroundPane;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;

import java.awt.Component;

import javax.swing.JPanel;

public class KPIBackgroundPane extends EBackgroundPane<KPIChart> {

    @Override
    protected void addNorthPane(JPanel panel, JPanel contentPane) {
    }

    @Override
    protected VanChartBackgroundPane createVanChartBackgroundPane() {
        return new VanChartBackgroundPane() {
            @Override
            protected Component[][] getPaneComponents() {
                // The first row is empty. Then come the fill type, the pane for the chosen type
                // and transparency, using the combo box, center pane and transparency control
                // inherited from VanChartBackgroundPane.
                return new Component[][]{
                        new Component[]{null, null},
                        new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox},
                        new Component[]{null, centerPane},
                        new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), transparent}
                };
            }

            // Only these two quick panes are registered, so the fill type offers just no
            // background and a color.
            @Override
            protected void initList() {
                paneList.add(new NullBackgroundQuickPane());
                paneList.add(new ColorBackgroundQuickPane());
            }
        };
    }
}
