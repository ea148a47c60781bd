/*
 * Shared helpers for executors that find the table data names a report object refers to. Each
 * helper returns a new list of names, and subclasses combine these lists. Conditions are walked
 * recursively through list conditions, dictionaries yield the name of their backing table data,
 * and chart hyperlinks are passed on to ChartCollectionSearcher.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.AbstractSearchExecutor;
import com.fr.base.chart.BaseChartCollection;
import com.fr.data.Dictionary;
import com.fr.data.SimpleDSColumn;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.data.impl.TableDataDictionary;
import com.fr.general.data.Condition;
import com.fr.js.ChartHyperlink;
import com.fr.js.JavaScript;
import com.fr.js.NameJavaScript;
import com.fr.js.NameJavaScriptGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableDataSearchExecutor<T> extends AbstractSearchExecutor<T, String> {

    /**
     * The CommonCondition test is separate from the ObjectCondition/ListCondition chain, so a
     * condition that matches CommonCondition and one of the others is searched by both. A null
     * condition, or one of an unrecognised type, fails every test and returns an empty list.
     */
    protected List<String> searchByCondition(Condition condition) {
        List<String> result = new ArrayList<>();
        if (condition instanceof CommonCondition) {
            String formula = searchByCommonCondition((CommonCondition) condition);
            if (formula != null) {
                result.add(formula);
            }
        }
        if (condition instanceof ObjectCondition) {
            String formula = searchByObjectCondition((ObjectCondition) condition);
            if (formula != null) {
                result.add(formula);
            }
        } else if (condition instanceof ListCondition) {
            result.addAll(searchByListCondition((ListCondition) condition));
        }
        return result;
    }

    /**
     * Only a TableDataDictionary has backing table data, and that table data's name is returned as
     * the single entry. Any other dictionary, including null, gives an empty list.
     */
    protected List<String> searchByDictionary(Dictionary dictionary) {
        List<String> result = new ArrayList<>();
        if (dictionary instanceof TableDataDictionary) {
            TableDataDictionary tableDataDictionary = (TableDataDictionary) dictionary;
            result.add(tableDataDictionary.getTableData().getName());
        }
        return result;
    }

    /**
     * Returns the data set name only when the comparison value is a SimpleDSColumn. Otherwise it
     * returns null, which callers treat as nothing found.
     */
    private String searchByCommonCondition(CommonCondition condition) {
        Compare compare = condition.getCompare();
        if (compare != null && compare.getValue() != null) {
            Object value = compare.getValue();
            if (value instanceof SimpleDSColumn) {
                SimpleDSColumn simpleDSColumn = (SimpleDSColumn) value;
                return simpleDSColumn.getDsName();
            }
        }
        return null;
    }

    /**
     * Applies the same logic as the common condition case, here to an ObjectCondition.
     */
    private String searchByObjectCondition(ObjectCondition condition) {
        Compare compare = condition.getCompare();
        if (compare != null && compare.getValue() != null) {
            Object value = compare.getValue();
            if (value instanceof SimpleDSColumn) {
                SimpleDSColumn simpleDSColumn = (SimpleDSColumn) value;
                return simpleDSColumn.getDsName();
            }
        }
        return null;
    }

    /**
     * Each joined sub-condition goes back through searchByCondition, so nested list conditions are
     * flattened to any depth. For example, two sub-conditions that compare against columns of ds1
     * and ds2 yield [ds1, ds2].
     */
    private List<String> searchByListCondition(ListCondition listCondition) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
            Condition subCondition = listCondition.getJoinCondition(i).getCondition();
            if (subCondition != null) {
                result.addAll(searchByCondition(subCondition));
            }
        }
        return result;
    }

    /**
     * Only hyperlinks whose script is a ChartHyperlink are searched. The result list itself is
     * handed to ChartCollectionSearcher, rather than merged from a return value.
     */
    protected List<String> searchByNameJavaScriptGroup(NameJavaScriptGroup nameJavaScriptGroup) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < nameJavaScriptGroup.size(); i++) {
            NameJavaScript nameJavaScript = nameJavaScriptGroup.getNameHyperlink(i);
            if (nameJavaScript != null) {
                JavaScript javaScript = nameJavaScript.getJavaScript();
                if (javaScript instanceof ChartHyperlink) {
                    ChartHyperlink chartHyperlink = (ChartHyperlink) javaScript;
                    BaseChartCollection chartCollection = chartHyperlink.getChartCollection();
                    if (chartCollection != null) {
                        ChartCollectionSearcher.searchDsNames(chartCollection,result);
                    }
                }
            }
        }
        return result;
    }
}
