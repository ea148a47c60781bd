/*
 * Gathers one chart collection's formulas, table data names and connection names. Each result set
 * is handed to ChartCollectionSearcher.search together with a lambda that fills it. Formulas come
 * from ChartFormulaSearchExecutor, and data set and connection names come from the searcher's own
 * helpers.
 */
package com.lorbenex.consanguinity.fvs.collect.impl;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.custom.search.ChartFormulaSearchExecutor;
import com.lorbenex.consanguinity.fvs.collect.AbstractBasicDependenceCollector;
import com.fr.base.Formula;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.chartattr.ChartCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表依赖收集
 */
public class ChartCollectionDependenceCollector extends AbstractBasicDependenceCollector {

    private final ChartCollection chartCollection;


    public ChartCollectionDependenceCollector(ChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }

    @Override
    public void doCollect() {
        ChartCollectionSearcher.search(this.dependentFormulas, e -> e.addAll(new ChartFormulaSearchExecutor().search(chartCollection)));
        ChartCollectionSearcher.search(this.dependentTableNames, e -> ChartCollectionSearcher.searchDsNames(chartCollection, e));
        ChartCollectionSearcher.search(this.dependentConnectionNames,e -> ChartCollectionSearcher.searchConnNames(chartCollection, e));
    }


    /**
     * Walks the chart's formulas through dealFormula with a processor that asks for dependence
     * formulas, keeping the content of each value that is a Formula. The callback fills the list
     * before it is returned.
     */
    private List<String> searchByChartCollection(BaseChartCollection chartCollection) {
        List<String> result = new ArrayList<String>();
        chartCollection.dealFormula(new FormulaProcessor() {

            @Override
            public void dealWith(Object o) {
                String formula = searchByObject(o);
                if (formula != null) {
                    result.add(formula);
                }
            }

            @Override
            public Type getType() {
                return Type.DEPENDENCE;
            }
        });
        return result;
    }

    /**
     * Returns null for any non-Formula object, which the caller drops rather than adding.
     */
    private String searchByObject(Object o) {
        if (o instanceof Formula) {
            Formula formula = (Formula) o;
            return formula.getContent();
        }
        return null;
    }

}
