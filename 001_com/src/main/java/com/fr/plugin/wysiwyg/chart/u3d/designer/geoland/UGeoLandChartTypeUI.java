/*
 * Supplies the designer panes for the geo land chart type, choosing them by edit mode. When
 * ChartEditContext.duchampMode() is true, each pane getter builds a new Duchamp-specific pane.
 * Otherwise the type and data getters return null and the attribute getter returns an empty array,
 * so no pane is offered. The icon, name, demo image and API level are fixed values.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.impl.AbstractOtherPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.duchamp.UGeoLandChartTypePane4Duchamp;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.duchamp.UGeoLandDataPane4Duchamp;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.duchamp.UGeoLandStylePane4Duchamp;
import com.fr.stable.fun.mark.API;

@API(level = 3)
public class UGeoLandChartTypeUI extends AbstractChartTypeUI {

    @Override
    public AbstractChartTypePane getPlotTypePane() {
        // The mode is checked on each call rather than cached, so the pane returned follows the
        // mode at the moment the designer asks.
        if (ChartEditContext.duchampMode()) {
            return new UGeoLandChartTypePane4Duchamp();
        }
        return null;
    }

    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        if (ChartEditContext.duchampMode()) {
            return new UGeoLandDataPane4Duchamp(listener);
        }
        return null;
    }

    @Override
    public AbstractOtherPane[] getAttrPaneArray(AttributeChangeListener listener) {
        if (ChartEditContext.duchampMode()) {
            return new AbstractOtherPane[]{new UGeoLandStylePane4Duchamp()};
        }
        // Outside that mode this getter gives an empty array, unlike the two getters above, which
        // give null.
        return new AbstractOtherPane[0];
    }


    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarUGeoLand.png";
    }

    @Override
    public String getName() {
        return Toolkit.i18nText("Fine-Plugin_Geo_Land");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/ugeoland.png"};
    }

    @Override
    public int currentAPILevel() {
        // Matches the level given in the @API annotation on the class.
        return 3;
    }
}
