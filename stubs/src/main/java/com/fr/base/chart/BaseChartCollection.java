/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart;

/**
 * A collection of charts kept in a cell, a float element or a chart widget.
 */
public abstract class BaseChartCollection implements com.fr.stable.FCloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** Hands every formula the charts hold to the processor. */
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor processor) {
    }

    /** The names of the data sets the charts read; none by default. */
    public java.util.Set<String> getDataSetNames() {
        return new java.util.LinkedHashSet<>();
    }
}
