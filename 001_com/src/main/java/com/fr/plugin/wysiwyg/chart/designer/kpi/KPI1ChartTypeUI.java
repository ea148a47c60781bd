/*
 * Registers the first KPI card chart type in the designer: its data pane, attribute panes,
 * localized name, demo image path and toolbar icon. KPI2ChartTypeUI extends it and reuses the data
 * pane unchanged.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class KPI1ChartTypeUI extends AbstractChartTypeUI {

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // Each call builds a fresh data pane whose single-data section pairs the KPI table-data
        // pane with the KPI report-data pane.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new KPITableDataPane(), new KPIReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        AbstractChartAttrPane[] attrPanes;
        //duchamp 模式下不需要自动关联面板
        if (ChartEditContext.duchampMode()) {
            // Both branches build new pane instances on every call, and the style pane is always
            // first.
            attrPanes = new AbstractChartAttrPane[]{
                    new KPI1StylePane()
            };
        } else {
            attrPanes = new AbstractChartAttrPane[]{
                    new KPI1StylePane(),
                    new AutoLinkOtherPane()
            };
        }

        return attrPanes;
    }

    @Override
    public String[] getDemoImagePath() {
        // The demo image path is itself a localized text looked up by key, so it can differ per
        // locale.
        return new String[]{
                InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_KPI1")
        };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_KPI_Card1");
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarKPI1.png";
    }
}
