/*
 * Chart type for the second KPI card. It inherits the first card's data pane and supplies
 * KPI2StylePane, its own localized name, its demo image key and its toolbar icon.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

public class KPI2ChartTypeUI extends KPI1ChartTypeUI {

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // Overridden rather than inherited so the second card gets KPI2StylePane; otherwise the
        // pane set matches the parent's.
        AbstractChartAttrPane[] attrPanes;
        //duchamp 模式下不需要自动关联面板
        if (ChartEditContext.duchampMode()) {
            attrPanes = new AbstractChartAttrPane[]{
                    new KPI2StylePane()
            };
        } else {
            attrPanes = new AbstractChartAttrPane[]{
                    new KPI2StylePane(),
                    new AutoLinkOtherPane()
            };
        }

        return attrPanes;
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{
                InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_KPI2")
        };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_KPI_Card2");
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarKPI2.png";
    }
}
