/*
 * Registers a time gear chart type with the chart designer. It supplies a localized name, a demo
 * image, a toolbar icon and a single style attribute pane, and it provides no data pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.time;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.locale.InterProviderFactory;

public class TimeGearChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        // Returns null instead of a data pane, so this type offers no data-binding settings, only
        // the style pane below.
        return null;
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // A new style pane is created on every call, so each attribute panel gets its own
        // instance.
        return new AbstractChartAttrPane[]{new TimeGearStylePane()};
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Time_Gear");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/designer/image/demo/timeGear.png"};
    }

    @Override
    public String getIconPath() {
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarTimeGear.png";
    }
}
