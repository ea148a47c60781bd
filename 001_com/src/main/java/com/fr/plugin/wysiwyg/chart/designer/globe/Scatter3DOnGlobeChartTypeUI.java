/*
 * Describes the scatter-on-globe chart type. It does not override getChartDataPane, so its data is
 * edited through the bar panes as the same longitude, latitude, name and value collection. Only
 * the style tab, demo image, localized name and icon differ from Bar3DOnGlobeChartTypeUI.
 */
package com.fr.plugin.wysiwyg.chart.designer.globe;

import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;

public class Scatter3DOnGlobeChartTypeUI extends Bar3DOnGlobeChartTypeUI {

    public Scatter3DOnGlobeChartTypeUI() {
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // GlobeOtherPane is appended only when ChartEditContext.duchampMode() is false. Otherwise
        // the style tab stands alone.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[]{
                new Scatter3DOnGlobeStylePane(),
        } : new AbstractChartAttrPane[]{
                new Scatter3DOnGlobeStylePane(),
                new GlobeOtherPane()
        };
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/scatter3DGlobe.png"};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Scatter3D_On_Globe");
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarBar3d.png";
    }
}
