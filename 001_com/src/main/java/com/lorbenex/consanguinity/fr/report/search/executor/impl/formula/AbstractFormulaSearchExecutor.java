/*
 * Walks report-definition objects and collects the formula text each one holds into a list of
 * strings for subclasses to use. The objects covered are conditions, parameters, hyperlink and
 * event scripts, chart collections, dictionaries, sort expressions and database-write
 * configurations. Each search method builds and returns its own fresh list, so callers join
 * results with addAll; order follows the traversal and duplicates are kept. Nested structures are
 * handled by recursion: list conditions recurse into joined conditions, submit jobs into nested DB
 * manipulations, commit callbacks back into searchByJavaScript, and chart hyperlinks back into
 * searchByNameJavaScriptGroup. Leaf values become a formula only when they are a Formula (its
 * content) or a String starting with '='; anything else gives null, which callers drop.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.formula;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.AbstractSearchExecutor;
import com.fr.base.Formula;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.data.Dictionary;
import com.fr.data.SubmitJob;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.FormulaCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.data.impl.FormulaDictionary;
import com.fr.data.impl.FormulaDisplayDictionary;
import com.fr.form.event.Listener;
import com.fr.form.event.Observer;
import com.fr.general.data.Condition;
import com.fr.js.ChartHyperlink;
import com.fr.js.Commit2DBJavaScript;
import com.fr.js.ExportJavaScript;
import com.fr.js.JavaScript;
import com.fr.js.MobilePopupHyperlink;
import com.fr.js.NameJavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.js.SingleJavaScript;
import com.fr.report.core.sort.sortexpression.FormulaSortExpression;
import com.fr.report.core.sort.sortexpression.SortExpression;
import com.fr.stable.FormulaProvider;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.write.DBManipulation;
import com.fr.write.DMLConfigJob;
import com.fr.write.config.ColumnConfig;
import com.fr.write.config.DMLConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 公式血缘维度 基础解析类
 * @param <T>
 */
public abstract class AbstractFormulaSearchExecutor<T> extends AbstractSearchExecutor<T, String> {

    /**
     * Leading character that marks a plain string as a formula in searchByString; the matched
     * string is returned with this sign kept.
     */
    private static final char FORMULA_SIGN = '=';

    /**
     * Dispatches on the concrete condition type. Each single-value branch adds at most one
     * formula, while ListCondition can add many. A null or unrecognised condition fails every
     * instanceof test and yields an empty list, so callers can pass a getCondition() result
     * without checking it for null.
     */
    protected List<String> searchByCondition(Condition condition) {
        List<String> result = new ArrayList<>();
        if (condition instanceof CommonCondition) {
            String formula = searchByCommonCondition((CommonCondition)condition);
            if (formula != null) {
                result.add(formula);
            }
        } else if (condition instanceof ObjectCondition) {
            String formula = searchByObjectCondition((ObjectCondition)condition);
            if (formula != null) {
                result.add(formula);
            }
        } else if (condition instanceof FormulaCondition) {
            String formula = searchByFormulaCondition((FormulaCondition)condition);
            if (formula != null) {
                result.add(formula);
            }
        } else if (condition instanceof ListCondition) {
            result.addAll(searchByListCondition((ListCondition) condition));
        }
        return result;
    }


    /**
     * A null array and null elements are skipped, and a parameter whose value is not a Formula
     * adds nothing, so the result holds at most parameters.length entries.
     */
    protected List<String> searchByParameters(ParameterProvider[] parameters) {
        List<String> result = new ArrayList<>();
        if (parameters != null) {
            for (ParameterProvider parameter : parameters) {
                if (parameter != null) {
                    String formula = searchByParameter(parameter);
                    if (formula != null) {
                        result.add(formula);
                    }
                }
            }
        }
        return result;
    }


    /**
     * For each named hyperlink, its parameters are searched first, then the embedded chart
     * collection if it is a chart hyperlink. The chart search can call back into this method
     * through the chart visitor, so chart hyperlinks nested inside charts are collected
     * recursively.
     */
    protected List<String> searchByNameJavaScriptGroup(NameJavaScriptGroup nameJavaScriptGroup) {
        List<String> result = new ArrayList<>();
        for (int k = 0; k < nameJavaScriptGroup.size(); k++) {
            NameJavaScript nameJavaScript = nameJavaScriptGroup.getNameHyperlink(k);
            if (nameJavaScript != null) {
                JavaScript javaScript = nameJavaScript.getJavaScript();
                result.addAll(searchByParameters(javaScript.getParameters()));
                if (javaScript instanceof ChartHyperlink) {
                    ChartHyperlink chartHyperlink = (ChartHyperlink) javaScript;
                    BaseChartCollection chartCollection = chartHyperlink.getChartCollection();
                    if (chartCollection != null) {
                        result.addAll(searchByChartCollection(chartCollection));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each non-null listener action goes through searchByJavaScript, so event actions get the same
     * parameter, popup, commit and export handling as any other script.
     */
    protected List<String> searchByObserver(Observer observer) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < observer.getListenerSize(); i++) {
            Listener listener = observer.getListener(i);
            if (listener != null) {
                JavaScript javaScript = listener.getAction();
                if (javaScript != null) {
                    result.addAll(searchByJavaScript(javaScript));
                }
            }
        }
        return result;
    }

    /**
     * Parameters are always searched first. The type checks that follow are independent ifs, so a
     * script matching several types contributes from each of them.
     */
    protected List<String> searchByJavaScript(JavaScript javaScript) {
        List<String> result = new ArrayList<>();
        //参数解析
        result.addAll(searchByParameters(javaScript.getParameters()));

        //弹出框主体解析
        if (javaScript instanceof MobilePopupHyperlink) {
            MobilePopupHyperlink mobilePopupHyperlink = (MobilePopupHyperlink) javaScript;
            // Popup text goes through searchByObject, so a plain popup string counts only when it
            // starts with '='.
            String formula = searchByObject(mobilePopupHyperlink.getPopupText());
            if (formula != null) {
                result.add(formula);
            }
        }

        if (javaScript instanceof Commit2DBJavaScript) {
            result.addAll(searchAllByCommit2DBJavaScript((Commit2DBJavaScript) javaScript));
        }
        if (javaScript instanceof ExportJavaScript) {
            result.addAll(searchAllByExportJavaScript((ExportJavaScript) javaScript));
        }
        return result;
    }

    /**
     * Only FormulaSortExpression entries yield a formula; other sort types and null formulas are
     * dropped.
     */
    protected List<String> searchBySortExpressions(SortExpression[] sortExpressions) {
        List<String> result = new ArrayList<>();
        for (SortExpression sortExpression : sortExpressions) {
            String formula = searchBySortExpression(sortExpression);
            if (formula != null) {
                result.add(formula);
            }
        }
        return result;
    }

    /**
     * Returns the whole string, sign included, when it is non-empty and starts with '='. For
     * example, "=SUM(A1)" is returned unchanged, while "SUM(A1)", "" and null all give null.
     */
    protected String searchByString(String s) {
        if (StringUtils.isNotEmpty(s) && s.charAt(0) == FORMULA_SIGN) {
            return s;
        }
        return null;
    }

    /**
     * A Formula gives its stored content with no '=' test, a String goes through searchByString,
     * and any other type, including null, gives null.
     */
    protected String searchByObject(Object o) {
        if (o instanceof Formula) {
            Formula formula = (Formula) o;
            return formula.getContent();
        } else if (o instanceof String) {
            return searchByString((String)o);
        }
        return null;
    }


    /**
     * Two callbacks feed the same result list. The FormulaProcessor turns each object handed to it
     * into a formula via searchByObject, and the visitor routes each hyperlink group through
     * searchByNameJavaScriptGroup. Only ChartCollection instances are passed to
     * ChartCollectionSearcher; any other BaseChartCollection returns an empty list.
     */
    protected List<String> searchByChartCollection(BaseChartCollection baseChartCollection) {
        List<String> result = new ArrayList<>();
        FormulaProcessor formulaProcessor = new FormulaProcessor() {
            @Override
            public void dealWith(Object o) {
                String formula = searchByObject(o);
                if (formula != null) {
                    result.add(formula);
                }
            }

            @Override
            public FormulaProcessor.Type getType() {
                return null;
            }
        };
        if (baseChartCollection instanceof ChartCollection) {
            ChartCollectionSearcher.searchFormula(baseChartCollection,formulaProcessor,new ChartCollectionSearcher.ChartFormulaVisitor() {
                @Override
                public void visit(NameJavaScriptGroup group) {
                    result.addAll(searchByNameJavaScriptGroup(group));
                }
            });
        }
        return result;
    }

    /**
     * The two type checks are separate ifs, so a dictionary matching both contributes from both.
     * The FormulaDictionary execute and produce strings are added as stored, without the leading
     * '=' test that plain strings get.
     */
    protected List<String> searchByDictionary(Dictionary dictionary) {
        List<String> result = new ArrayList<>();
        if (dictionary instanceof FormulaDisplayDictionary) {
            String formula = searchByFormulaDisplayDictionary((FormulaDisplayDictionary)dictionary);
            if (formula != null) {
                result.add(formula);
            }
        }
        if (dictionary instanceof FormulaDictionary) {
            FormulaDictionary formulaDictionary = (FormulaDictionary) dictionary;
            String executeFormula = formulaDictionary.getExcuteFormula();
            if (executeFormula != null) {
                result.add(executeFormula);
            }
            String produceFormula = formulaDictionary.getProduceFormula();
            if (produceFormula != null) {
                result.add(produceFormula);
            }
        }
        return result;
    }


    /**
     * Collects column values first, then the update condition, then recurses into each nested
     * DBManipulation reached through a DMLConfigJob submit job. Other submit job types are
     * ignored.
     */
    protected List<String> searchByDBManipulation(DBManipulation dbManipulation) {
        List<String> result = new ArrayList<>();
        DMLConfig dmlConfig = dbManipulation.getDmlConfig();

        //column value 解析
        for (int i = 0; i < dmlConfig.getColumnConfigCount(); i++) {
            ColumnConfig columnConfig = dmlConfig.getColumnConfig(i);
            // A column value counts if it is a Formula, or a constant string with a leading '='.
            String formula = searchByObject(columnConfig.getColumnValue());
            if (formula != null) {
                result.add(formula);
            }
        }

        //condition 解析
        Condition condition = dmlConfig.getCondition();
        if (condition != null) {
            result.addAll(searchByCondition(condition));
        }

        //submit Job 解析
        for (int i = 0; i < dmlConfig.getSubmitJobCount(); i++) {
            SubmitJob submitJob = dmlConfig.getSubmitJob(i);
            if (submitJob instanceof DMLConfigJob) {
                DMLConfigJob dmlConfigJob = (DMLConfigJob) submitJob;
                DBManipulation subDBManipulation = dmlConfigJob.getDBManipulation();
                if (subDBManipulation != null) {
                    result.addAll(searchByDBManipulation(subDBManipulation));
                }
            }
        }

        return result;
    }

    /**
     * Exactly one branch runs. The current-template script is searched when isCurrentTemplate() is
     * true, otherwise the list of scripts for other templates; a null script or null list gives an
     * empty result.
     */
    private List<String> searchAllByExportJavaScript(ExportJavaScript exportJavaScript) {
        List<String> result = new ArrayList<>();
        if (exportJavaScript.isCurrentTemplate()) {
            //导出当前模板
            SingleJavaScript currentTemplateJavaScript = exportJavaScript.getCurrentTemplateJavaScript();
            if (currentTemplateJavaScript != null) {
                result.addAll(searchBySingleJavaScript(currentTemplateJavaScript));
            }
        } else {
            //导出其他模板
            List<SingleJavaScript> singleJavaScriptList = exportJavaScript.getJsListForOtherTemplates();
            if (singleJavaScriptList != null) {
                for (SingleJavaScript singleJavaScript : singleJavaScriptList) {
                    result.addAll(searchBySingleJavaScript(singleJavaScript));
                }
            }
        }
        return result;
    }

    /**
     * The file name is searched only when it is not the default one; parameters are read only when
     * the script does not extend parameters.
     */
    private List<String> searchBySingleJavaScript(SingleJavaScript singleJavaScript) {
        List<String> result = new ArrayList<>();
        if (!singleJavaScript.isDefaultFileName()) {
            // A custom file name counts as a formula only when it starts with '='.
            String formula = searchByString(singleJavaScript.getFileName());
            if (formula != null) {
                result.add(formula);
            }
        }
        if (!singleJavaScript.isExtendParameters()) {
            result.addAll(searchByParameters(singleJavaScript.getParameters()));
        }
        return result;
    }

    /**
     * The callback is searched before the DB manipulations. Because the callback goes back through
     * searchByJavaScript, a callback that is itself a commit script is searched recursively.
     * Entries in the manipulation list that are not DBManipulation are skipped.
     */
    private List<String> searchAllByCommit2DBJavaScript(Commit2DBJavaScript commit2DBJavaScript) {
        List<String> result = new ArrayList<>();

        //call back 解析
        if (commit2DBJavaScript.getCallBack() != null) {
            result.addAll(searchByJavaScript(commit2DBJavaScript.getCallBack()));
        }
        //db manipulation解析
        List<?> list = commit2DBJavaScript.getDBManipulation();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof DBManipulation) {
                    result.addAll(searchByDBManipulation((DBManipulation)o));
                }
            }
        }
        return result;
    }



    /**
     * Returns the display formula's content, or null when no formula is set.
     */
    private String searchByFormulaDisplayDictionary(FormulaDisplayDictionary formulaDisplayDictionary) {
        FormulaProvider formulaProvider = formulaDisplayDictionary.getFormula();
        if (formulaProvider != null) {
            return formulaProvider.getContent();
        }
        return null;
    }

    private String searchBySortExpression(SortExpression sortExpression) {
        if (sortExpression instanceof FormulaSortExpression) {
            FormulaSortExpression formulaSortExpression = (FormulaSortExpression)sortExpression;
            return formulaSortExpression.getFormula();
        }
        return null;
    }

    /**
     * Each joined condition is fed back to searchByCondition, so nested ListConditions are
     * flattened depth-first into one list; null sub-conditions are skipped.
     */
    private List<String> searchByListCondition(ListCondition listCondition) {
        List<String> result = new ArrayList<>();
        //递归解析ListCondition
        for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
            Condition subCondition = listCondition.getJoinCondition(i).getCondition();
            if (subCondition != null) {
                result.addAll(searchByCondition(subCondition));
            }
        }
        return result;
    }

    /**
     * Only a Formula compare value counts. A String value, even one starting with '=', is not
     * returned here, unlike in searchByObject.
     */
    private String searchByObjectCondition(ObjectCondition condition) {
        Compare compare = condition.getCompare();
        if (compare != null && compare.getValue() != null) {
            Object value = compare.getValue();
            if (value instanceof Formula) {
                Formula formula = (Formula) value;
                return formula.getContent();
            }
        }
        return null;
    }

    /**
     * Same rule as searchByObjectCondition: the compare value contributes only when it is a
     * Formula.
     */
    private String searchByCommonCondition(CommonCondition condition) {
        Compare compare = condition.getCompare();
        if (compare != null && compare.getValue() != null) {
            Object value = compare.getValue();
            if (value instanceof Formula) {
                Formula formula = (Formula) value;
                return formula.getContent();
            }
        }
        return null;
    }

    /**
     * Returns the condition's formula text as stored; searchByCondition drops a null return.
     */
    private String searchByFormulaCondition(FormulaCondition condition) {
        return condition.getFormula();
    }


    /**
     * Only a Formula value counts; string parameter values are not checked for a leading '='.
     */
    private String searchByParameter(ParameterProvider parameter) {
        Object value = parameter.getValue();
        if (value instanceof Formula) {
            Formula formula = (Formula)value;
            return formula.getContent();
        }
        return null;
    }
}
