/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.impl;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;

/** An attribute pane for one kind of chart: the selected chart of the collection is edited. */
public abstract class AbstractOtherPane<T> extends AbstractChartAttrPane {

    @Override
    @SuppressWarnings("unchecked")
    public void populate(ChartCollection collection) {
        Object chart = collection.getSelectedChartProvider();
        if (chart != null) {
            populate((T) chart);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void update(ChartCollection collection) {
        Object chart = collection.getSelectedChartProvider();
        if (chart != null) {
            update((T) chart);
        }
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Other");
    }

    protected abstract void populate(T chart);

    protected abstract void update(T chart);
}
