/*
 * Sets the chart style title as the popup title for the multi-tab settings panes.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.imp;

import com.fr.chart.impl.AbstractChartWithData;
import com.fr.design.mainframe.chart.PaneTitleConstants;

public abstract class AbstractMultiTabStyleOtherPane<T extends AbstractChartWithData> extends AbstractMultiTabOtherPane<T>{

    @Override
    public String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_TITLE;
    }
}
