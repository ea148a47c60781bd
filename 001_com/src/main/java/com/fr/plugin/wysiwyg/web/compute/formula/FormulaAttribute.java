/*
 * Evaluates a row of column formulas in which one optional operator column is computed first and
 * its value feeds the others. parse builds a formula provider and keeps the raw text for each
 * entry in "columns". compute evaluates the operator column, turns an array-like result into
 * Object[], and then runs every other column as a parallel task with its own calculator, bound to
 * that value through "$$$". Results are kept in an array aligned to the column indexes, and dates
 * become {"__time__": millis}. The supportFilter flag is set during compute when the operator
 * value is an array.
 */
package com.fr.plugin.wysiwyg.web.compute.formula;

import com.fr.base.Formula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.data.TableDataSource;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.general.FArray;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.ComputableWidgetHelper;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.ComputeHelper;
import com.fr.plugin.wysiwyg.web.compute.FormulaDependenciesParser;
import com.fr.plugin.wysiwyg.web.compute.TaskThrowException;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class FormulaAttribute extends AbstractComputeAttribute {
    private final FormulaProvider[] formulaProviders;
    private final String[] originalContents;
    /**
     * A value of -1 means there is no operator column. Any out-of-range value also skips the
     * operator step, so every column then runs with "$$$" bound to null.
     */
    private int operatorIndex;
    private final CalculatorGenerator calculatorGenerator;
    private JSONObject payload = new JSONObject();
    /**
     * Only ever set to true, inside compute, so once a compute sees an array operator value it
     * stays true for this instance.
     */
    private boolean supportFilter;

    public FormulaAttribute(FormulaProvider[] formulaProviders, String[] originalContents, int operatorIndex, CalculatorGenerator calculatorGenerator, JSONObject payload) {
        this.formulaProviders = formulaProviders;
        this.originalContents = originalContents;
        this.operatorIndex = operatorIndex;
        this.calculatorGenerator = calculatorGenerator;
        if (payload != null) {
            this.payload = payload;
        }
    }

    @Override
    protected String[] getOriginalParameters() {
        // Collects the union of the dependencies of all formulas, each resolved with a freshly
        // generated calculator; the set removes duplicates.
        HashSet<String> parameters = new HashSet<>();
        for (FormulaProvider singleFormulaProvider : formulaProviders) {
            parameters.addAll(Arrays.asList(FormulaDependenciesParser.getDependence(singleFormulaProvider, calculatorGenerator.generate())));
        }
        return parameters.toArray(new String[0]);
    }

    @Trace
    @Override
    public JSONArray compute(Map<String, Object> parameters) throws Exception {
        Object[] result = new Object[formulaProviders.length];
        Object currentValue = null;

        if (operatorIndex >= 0 && operatorIndex < formulaProviders.length) {
            Calculator calculator = calculatorGenerator.generate();
            calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
            currentValue = singleCompute(formulaProviders[operatorIndex], originalContents[operatorIndex], calculator);
            // parseResult runs on the raw value before normalization. Example: an FArray [1,2] is
            // first stored as is, then becomes Object[]{1,2}, and supportFilter replaces slot
            // operatorIndex with the JSONArray [1,2].
            result[operatorIndex] = parseResult(currentValue);
            if (currentValue instanceof FArray) {
                currentValue = ((FArray) currentValue).asObjects();
            } else if (currentValue instanceof Collection) {
                currentValue = ((Collection) currentValue).toArray();
            } else if (currentValue instanceof JSONArray) {
                currentValue = ((JSONArray) currentValue).getList().toArray();
            }
            supportFilter(currentValue, result);
        }
        List<TaskThrowException<Void>> tasks = new ArrayList<>();
        // The EC unit is captured on the calling thread. Each task installs its own clone, so
        // parallel tasks do not share one unit, and resets it in finally.
        BaseCurrentThreadECUnit currentThreadECUnit = DuchampTemplateHelper.getCurrentECUnit();
        int length = formulaProviders.length;
        for (int i = 0; i < length; i++) {
            if (i != operatorIndex) {
                // Effectively final copies so the lambda can capture the loop values.
                Object taskCurrentValue = currentValue;
                int taskIndex = i;
                tasks.add(() -> {
                    if (currentThreadECUnit != null) {
                        DuchampTemplateHelper.setCurrentThreadECUnit(currentThreadECUnit.clone());
                    }
                    try {
                        FormulaProvider formulaProvider = formulaProviders[taskIndex];
                        String originalContent = originalContents[taskIndex];
                        Calculator taskCalculator = calculatorGenerator.generate();
                        taskCalculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
                        // Sets the current-widget attribute before evaluation. cleanAfterCompute
                        // removes it only when evaluation completes without throwing.
                        prepareBeforeCompute(taskCalculator);
                        if (StableUtils.isArray(taskCurrentValue)) {
                            JSONArray resultJa = new JSONArray();
                            // For an array operator value, the column is evaluated once per
                            // element. Example: elements a and b give the JSONArray [f(a), f(b)]
                            // for this column.
                            for (Object value : (Object[]) taskCurrentValue) {
                                taskCalculator.set("$$$", value);
                                resultJa.put(parseResult(singleCompute(formulaProvider, originalContent, taskCalculator)));
                            }
                            result[taskIndex] = resultJa;
                        } else {
                            taskCalculator.set("$$$", taskCurrentValue);
                            result[taskIndex] = parseResult(singleCompute(formulaProvider, originalContent, taskCalculator));
                        }
                        cleanAfterCompute(taskCalculator);
                        return null;
                    } finally {
                        DuchampTemplateHelper.resetCurrentECUnit();
                    }
                });
            }
        }
        // The failure handler stores the throwable, and a later failure overwrites an earlier one.
        // The stored exception is rethrown once parallelCompute returns.
        AtomicReference<Exception> exception = new AtomicReference<>();
        ComputeHelper.parallelCompute(tasks, (throwable) -> {
            exception.set(throwable);
            return null;
        });
        if (exception.get() != null) {
            throw exception.get();
        }
        return new JSONArray(result);
    }

    private void supportFilter(Object currentValue, Object[] result) {
        // An array value that parseResult did not already store as a JSONArray is copied element
        // by element into one, so the operator slot always ends up as a JSONArray.
        if (StableUtils.isArray(currentValue)) {
            if (!(result[operatorIndex] instanceof JSONArray)) {
                Object[] currentValues = (Object[]) currentValue;
                JSONArray ja = JSONArray.create();
                for (Object value : currentValues) {
                    ja.put(value);
                }
                result[operatorIndex] = ja;
            }
            supportFilter = true;
        }
    }

    /**
     * A Date becomes an object holding its epoch milliseconds. Example: a date 1000 ms after the
     * epoch gives {"__time__":1000}. Every other value is returned unchanged.
     */
    private Object parseResult(Object result) {
        if (result instanceof Date) {
            JSONObject dateJson = new JSONObject();
            dateJson.put("__time__", ((Date) result).getTime());
            return dateJson;
        }
        return result;
    }

    /**
     * The widget id comes from the payload and is looked up in the template stored under
     * TableDataSource.KEY, and the real widget is generated if it has not been built yet. For a
     * TreeEditor, a clone with its build-model config re-set is stored as the current widget, or
     * the original widget if cloning fails. Other widget types leave the calculator unchanged.
     */
    private void prepareBeforeCompute(Calculator calculator) {
        if (payload != null) {
            String widgetId = payload.optString("widgetId");
            if (StringUtils.isNotEmpty(widgetId)) {
                DuchampTemplate duchampTemplate = (DuchampTemplate) calculator.getAttribute(TableDataSource.KEY);
                if (duchampTemplate != null) {
                    JSONWidget jsonWidget = duchampTemplate.getStoreWidget().findComponent("id", widgetId);
                    if (jsonWidget != null) {
                        Widget widget = jsonWidget.getWidget();
                        if (widget == null) {
                            ComputableWidgetHelper.generateRealWidget(jsonWidget);
                            widget = (jsonWidget.getWidget());
                        }
                        if (widget instanceof TreeEditor) {
                            try {
                                TreeEditor clone = (TreeEditor) widget.clone();
                                clone.setBuildModelConfig(clone.getBuildModelConfig());
                                calculator.setAttribute(Widget.CURRENT_WIDGET, clone);
                            } catch (CloneNotSupportedException e) {
                                calculator.setAttribute(Widget.CURRENT_WIDGET, widget);
                            }
                        }
                    }
                }
            }
        }
    }

    private void cleanAfterCompute(Calculator calculator) {
        calculator.removeAttribute(Widget.CURRENT_WIDGET);
    }

    @Override
    public boolean supportFilter() {
        return supportFilter;
    }

    public static FormulaAttribute parse(JSONObject attributeJO, CalculatorGenerator calculatorGenerator) {
        JSONArray columns = attributeJO.optJSONArray("columns");
        ArrayList<FormulaProvider> formulaProviders = new ArrayList<>();
        ArrayList<String> originalContent = new ArrayList<>();
        // The last column with a non-negative operatorIndex wins, and the index is taken from the
        // field's value, not from the column's position. Example: column 0 with operatorIndex 2
        // gives operatorIndex 2.
        int operatorIndex = -1;
        for (int i = 0; i < columns.length(); i++) {
            JSONObject column = columns.getJSONObject(i);
            String formulaStr = column.getString("formula");
            formulaProviders.add(new Formula(formulaStr));
            originalContent.add(formulaStr);
            int columnOperatorIndex = column.optInt("operatorIndex", -1);
            if (columnOperatorIndex >= 0) {
                operatorIndex = columnOperatorIndex;
            }
        }
        JSONObject payload = attributeJO.optJSONObject("payload");
        return new FormulaAttribute(formulaProviders.toArray(new FormulaProvider[0]), originalContent.toArray(new String[0]), operatorIndex, calculatorGenerator, payload);
    }

    /**
     * Returns the raw formula strings in column order, with duplicates kept.
     */
    public static List<String> parseFormulas(JSONObject attributeJO) {
        JSONArray columns = attributeJO.optJSONArray("columns");
        List<String> formulas = new ArrayList<>(columns.length());
        for (int i = 0; i < columns.length(); i++) {
            JSONObject column = columns.getJSONObject(i);
            String formula = column.getString("formula");
            formulas.add(formula);
        }
        return formulas;
    }

    /**
     * Text that does not start with "=" is returned verbatim without evaluation. Example: "Total"
     * gives "Total", while "=1+1" is evaluated. Null content is evaluated, and a null result
     * becomes an empty string.
     */
    protected Object singleCompute(FormulaProvider singleFormulaProvider, String originalContent, Calculator calculator) throws Exception {
        if (originalContent != null && !originalContent.startsWith("=")) {
            // content without a leading "=" is plain text, not a formula
            return originalContent;
        }
        Object result = singleFormulaProvider.eval(calculator);
        return result == null ? StringUtils.EMPTY : result;
    }
}
