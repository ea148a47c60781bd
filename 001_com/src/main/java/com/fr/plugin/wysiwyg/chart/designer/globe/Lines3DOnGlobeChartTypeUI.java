/*
 * Describes the lines-on-globe chart type by overriding all five Bar3DOnGlobeChartTypeUI methods.
 * Its data panes edit six fields: start and end coordinates, name and value. Its style tab is
 * Lines3DOnGlobeStylePane, and it has its own demo image and localized name. Only the base class
 * is shared with the bar type; no per-instance state is kept.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

public class Lines3DOnGlobeChartTypeUI extends Bar3DOnGlobeChartTypeUI {

    public Lines3DOnGlobeChartTypeUI() {
    }

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // Swaps in the Lines3D dataset and cell panes, which fill a
        // Lines3DOnGlobeColumnFieldCollection instead of the bar collection.
        return new AbstractDataPane(listener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                return new SingleDataPane(new Lines3DOnGlobeTableDataPane(), new Lines3DOnGlobeReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // Same mode split as the parent: GlobeOtherPane is added only when
        // ChartEditContext.duchampMode() is false.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{
                new Lines3DOnGlobeStylePane(),
        } : new AbstractChartAttrPane[]{
                new Lines3DOnGlobeStylePane(),
                new GlobeOtherPane()
        };
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/lines3DGlobe.png"};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Lines3D_On_Globe");
    }

    @Override
    public String getIconPath() {
        // Points at the same toolbar icon resource as the bar type.
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarBar3d.png";
    }
}
