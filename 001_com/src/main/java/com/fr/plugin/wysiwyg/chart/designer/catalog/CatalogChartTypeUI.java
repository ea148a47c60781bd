/*
 * Registers the catalog chart type with the designer. Its name and demo image path come from
 * locale keys, and its toolbar icon comes from a fixed resource path. The data pane pairs a
 * data-set field pane with a cell-data field pane. The attribute panes depend on the current edit
 * mode.
 */
package com.fr.plugin.wysiwyg.chart.designer.catalog;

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

public class CatalogChartTypeUI extends AbstractChartTypeUI {

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                // The data-set pane is passed first and the cell-data pane second.
                return new SingleDataPane(new CatalogTableDataPane(), new CatalogReportDataPane());
            }

        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // In duchamp mode only the style pane is offered. Otherwise an AutoLinkOtherPane follows
        // it, with its interval spinner replaced by a UIIntervalSpinner built with 0.0,
        // Double.MAX_VALUE, 1.0 and 3.0.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{new CatalogStylePane()} : new AbstractChartAttrPane[]{
                new CatalogStylePane(),
                new AutoLinkOtherPane() {
                    @Override
                    protected UISpinner createIntervalTime() {
                        return new UIIntervalSpinner(0.0, Double.MAX_VALUE, 1.0, 3.0);
                    }
                }
        };
    }

    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Catalog_Gear");
    }

    @Override
    public String[] getDemoImagePath() {
        // A single localized path, wrapped in an array.
        return new String[]{InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_CatalogGear")};
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarCatalogGear.png";
    }

}
