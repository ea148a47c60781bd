/*
 * Finds formulas in a chart collection by handing it to the inherited searchByChartCollection.
 */
package com.lorbenex.consanguinity.custom.search;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.AbstractFormulaSearchExecutor;
import com.fr.base.chart.BaseChartCollection;

import java.util.List;

public class ChartFormulaSearchExecutor extends AbstractFormulaSearchExecutor<BaseChartCollection> {

    @Override
    public List<String> search(final BaseChartCollection baseChartCollection) {
        return searchByChartCollection(baseChartCollection);
    }
}
