/*
 * Registers the wisdom tree electron chart type with the designer. Its data pane combines a table
 * data source pane and a report data source pane. Its attribute panes depend on the editing mode.
 * Name and demo image path are both looked up by locale key, so the demo path can differ by
 * language.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

public class WisdomTreeElectronChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // An anonymous AbstractDataPane whose single data pane lets the user bind the chart to
        // either table data or report cells.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new WisdomTreeTableDataPane(), new WisdomTreeReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // （画灵境） 智慧树不需要其它设置
        return ChartEditContext.duchampMode()
                ? new AbstractChartAttrPane[]{new WisdomTreeStylePane()}
                : new AbstractChartAttrPane[]{new WisdomTreeStylePane(), new WisdomTreeOtherPane()};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Wisdom_Tree_Electron");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{
            InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_WisdomTree_Electron")
        };
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarCatalogGear.png";
    }
}
