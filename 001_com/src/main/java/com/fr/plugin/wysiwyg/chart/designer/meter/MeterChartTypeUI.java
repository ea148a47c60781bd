/*
 * Registers the meter chart type with the designer: its data pane, attribute panes, demo image,
 * display name and toolbar icon. The data pane offers a dataset editor and a cell editor through a
 * SingleDataPane. The set of attribute panes depends on the current edit mode.
 */
package com.fr.plugin.wysiwyg.chart.designer.meter;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class MeterChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                // Table-data and report-cell editors for the same meter field set.
                return new SingleDataPane(new MeterTableDataPane(), new MeterReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // In duchamp mode only the style pane is shown. Otherwise an auto-link pane follows it,
        // with its interval spinner replaced by a UIIntervalSpinner built from the four values
        // below.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{new MeterStylePane()} : new AbstractChartAttrPane[]{new MeterStylePane(), new AutoLinkOtherPane() {
            @Override
            protected UISpinner createIntervalTime() {
                return new UIIntervalSpinner(4.0, Double.MAX_VALUE, 1.0, 6.0);
            }
        }
        };
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_METER")};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Meter_Lumos");
    }

    @Override
    public String getIconPath() {
        // A classpath resource path, not a localized key like the demo image and name above.
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarMeter.png";
    }
}
