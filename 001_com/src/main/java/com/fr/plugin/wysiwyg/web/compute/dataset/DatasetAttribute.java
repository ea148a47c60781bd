/*
 * Builds one result array per configured column from a named dataset. parse resolves the dataset
 * through a NameTableDataGenerator and turns each JSON column into a DatasetColumnInfo. compute
 * pushes request parameters onto the shared Calculator and runs the dataset through a
 * DatasetColumnFieldCollection so that grouping and summary functions apply. It then reads the
 * column arrays and rewrites the cells of formula columns. A column whose JSON has neither a name
 * nor an index is a formula column that borrows another column through "operatorIndex", and the
 * summaries array runs parallel to the column infos.
 */
package com.fr.plugin.wysiwyg.web.compute.dataset;

import com.fr.base.Formula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.SynchronizedLiveDataModelUtils;
import com.fr.base.util.ValueConvertUtils;
import com.fr.chartx.data.execute.ExecuteDataSetHelper;
import com.fr.chartx.data.field.ColumnField;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.general.ComparatorUtils;
import com.fr.general.data.DataModel;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.env.JarTimeCheck;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.FormulaDependenciesParser;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class DatasetAttribute extends AbstractComputeAttribute {
    private final NameTableData tableData;
    private final DatasetColumnInfo[] datasetColumnInfos;
    /**
     * Holds the raw "summary" string of each JSON column, in the same order as datasetColumnInfos;
     * only "first" is acted on, by createTableResult.
     */
    private final String[] summaries;
    private final Calculator calculator;

    public DatasetAttribute(NameTableData tableData, DatasetColumnInfo[] columnInfos, Calculator calculator) {
        this.tableData = tableData;
        this.datasetColumnInfos = columnInfos;
        this.calculator = calculator;
        this.summaries = new String[columnInfos.length];
    }


    @Override
    @Trace
    public JSONArray compute(Map<String, Object> parameters) throws Exception {
        // Makes request parameters resolvable while the dataset query and the column formulas run.
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
        DatasetColumnFieldCollection datasetColumnFieldCollection = new DatasetColumnFieldCollection(Arrays.asList(datasetColumnInfos));
        // Values are read afterwards from the collection's fields, which is why the same
        // collection instance is passed on to createTableResult.
        execute(calculator, datasetColumnFieldCollection, tableData);
        JSONArray result = createTableResult(datasetColumnFieldCollection);
        for (int i = 0; i < datasetColumnInfos.length; i++) {
            DatasetColumnInfo datasetColumnInfo = datasetColumnInfos[i];
            // Only infos built from a valid operatorIndex carry a formula, so every other column
            // is returned as read.
            if (StringUtils.isNotEmpty(datasetColumnInfo.getFormula())) {
                JSONArray _result = result.getJSONArray(i);
                Formula formula = new Formula(datasetColumnInfo.getFormula());
                for (int j = 0; j < _result.size(); j++) {
                    String _currentValue = _result.getString(j);
                    calculator.set("$$$", _currentValue);
                    try {
                        // The formula's result overwrites the cell in place, so the column keeps
                        // its length and order.
                        _result.put(j, formula.eval(calculator));
                    } catch (UtilEvalError utilEvalError) {
                        // A cell whose evaluation fails shows the formula text instead, and the
                        // remaining cells are still evaluated.
                        _result.put(j, formula.getContent());
                    }
                }
            }
        }
        return result;
    }

    @JarTimeCheck(mainJarVersion = "11.0.26", description = "只保留下面executeThrowE那一行")
    private static void execute(Calculator calculator, DatasetColumnFieldCollection datasetColumnFieldCollection, NameTableData tableData) throws Exception {
        DataModel executed = null;
        try {
            // executeThrowE is tried first, and execute takes over only when the running library
            // lacks that method, signalled by NoSuchMethodError.
            executed = ExecuteDataSetHelper.executeThrowE(calculator, datasetColumnFieldCollection, tableData);
        } catch (NoSuchMethodError ignore) {
            executed = ExecuteDataSetHelper.execute(calculator, datasetColumnFieldCollection, tableData);
        } finally {
            // The model is released only when no shared live data model exists for this
            // calculator, and a release failure is logged rather than thrown.
            if (executed != null && !SynchronizedLiveDataModelUtils.liveDataModel4ShareExists(calculator)) {
                try {
                    executed.release();
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, e.getMessage());
                }
            }
        }

    }

    @Override
    public boolean supportFilter() {

        return true;
    }

    @Override
    public void formatResult(JSONArray finalResult) {
        formatJsonArrayResult(finalResult, DatasetAttribute::formatResultValue);
    }

    private static Object formatResultValue(Object value) {
        return ValueConvertUtils.valueTransfer(value);
    }

    @Override
    protected String[] getOriginalParameters() {
        // Joins the dataset's own parameter dependencies with those of every column formula;
        // repeated names are not removed.
        ParameterProvider[] parameterProviders = tableData.getParameters(calculator);
        List<String> collect = new ArrayList<>(Arrays.asList(FormulaDependenciesParser.params2Dependence(parameterProviders, calculator)));
        for (DatasetColumnInfo columnInfo : datasetColumnInfos) {
            String formula = columnInfo.getFormula();
            if (formula != null) {
                collect.addAll(Arrays.asList(FormulaDependenciesParser.getDependence(new Formula(formula), calculator)));
            }
        }
        return collect.toArray(new String[0]);
    }


    /**
     * summaries[index] lines up with the info at the same index because createDatasetColumnInfo
     * emits exactly one info per JSON column.
     */
    public static DatasetAttribute parse(JSONObject attributeJO, Calculator calculator, NameTableDataGenerator generator) {
        String datasetName = attributeJO.getString("datasetName");
        NameTableData nameTableData = generator.generate(datasetName);
        JSONArray columns = attributeJO.getJSONArray("columns");
        DatasetAttribute datasetAttribute = new DatasetAttribute(nameTableData, createDatasetColumnInfo(columns), calculator);
        int length = columns.length();
        for (int index = 0; index < length; index++) {
            JSONObject column = columns.getJSONObject(index);
            // Stores the column's own summary, even for a formula column whose info copied another
            // column's summary function.
            datasetAttribute.summaries[index] = column.getString("summary");
        }
        return datasetAttribute;
    }


    public static List<String> parseTableDataNames(JSONObject attributeJO) {
        String datasetName = attributeJO.getString("datasetName");
        return Collections.singletonList(datasetName);
    }

    /**
     * Collects the "formula" of every column with neither a name nor an index, including one whose
     * operatorIndex is out of range and which therefore gets no formula in
     * createDatasetColumnInfo.
     */
    public static List<String> parseFormulas(JSONObject attributeJO) {
        List<String> formulas = new ArrayList<>();
        JSONArray columns = attributeJO.getJSONArray("columns");
        int length = columns.length();
        for (int index = 0; index < length; index++) {
            JSONObject column = columns.getJSONObject(index);
            DatasetColumnInfo datasetColumnInfo = createDatasetColumnInfoFromJO(column);
            if(StringUtils.isEmpty(datasetColumnInfo.getColumnName()) && datasetColumnInfo.getColumnIndex() == -1) {
                String formula = column.getString("formula");
                formulas.add(formula);
            }
        }
        return formulas;
    }

    /**
     * Example: [{name:"sales",summary:"sum",group:false},{name:"",formula:"F",operatorIndex:0}]
     * gives two infos that both read "sales" with sum, and the second also carries formula "F" and
     * operatorIndex 0.
     */
    private static DatasetColumnInfo[] createDatasetColumnInfo(JSONArray columns) {
        ArrayList<DatasetColumnInfo> datasetColumnInfos = new ArrayList<>();
        int length = columns.length();
        for (int index = 0; index < length; index++) {
            JSONObject column = columns.getJSONObject(index);
            DatasetColumnInfo datasetColumnInfo = createDatasetColumnInfoFromJO(column);
            if(StringUtils.isEmpty(datasetColumnInfo.getColumnName()) && datasetColumnInfo.getColumnIndex() == -1) {
                String formula = column.getString("formula");
                int operatorIndex = column.optInt("operatorIndex", -1);
                // With an operatorIndex of -1 or one past the array, the bare info is kept without
                // a formula and with index -1, so getFieldByName returns a new empty ColumnField
                // for it.
                if(operatorIndex >= 0 && operatorIndex < columns.length()) {
                    datasetColumnInfo = createDatasetColumnInfoFromJO(columns.getJSONObject(operatorIndex));
                    datasetColumnInfo.setFormula(formula);
                    datasetColumnInfo.setOperatorIndex(operatorIndex);
                }
            }
            datasetColumnInfos.add(datasetColumnInfo);
        }
        return datasetColumnInfos.toArray(new DatasetColumnInfo[0]);
    }

    private static DatasetColumnInfo createDatasetColumnInfoFromJO(JSONObject column) {
        String columnName = column.getString("name");
        String summary = column.getString("summary");
        DataFunction dataFunction = createDataFunction(summary);
        boolean isInGroup = column.getBoolean("group");
        DatasetColumnInfo datasetColumnInfo = new DatasetColumnInfo(columnName, dataFunction, isInGroup);
        if(StringUtils.isEmpty(columnName)) {
            // "index" is read only when the name is empty, so a named column keeps columnIndex -1
            // and is always matched by name.
            int columnIndex = column.optInt("index", -1);
            datasetColumnInfo.setColumnIndex(columnIndex);
        }
        return datasetColumnInfo;
    }

    /**
     * "last" maps to NoneFunction, while null, "first" and any unknown summary give no data
     * function.
     */
    private static DataFunction createDataFunction(String summary) {
        if (summary == null) {
            return null;
        }

        switch (summary) {
            case "sum":
                return new SumFunction();
            case "average":
                return new AverageFunction();
            case "max":
                return new MaxFunction();
            case "min":
                return new MinFunction();
            case "count":
                return new CountFunction();
            case "last":
                return new NoneFunction();
            default:
                return null;
        }
    }

    /**
     * Produces one JSON array per column info, in the same order, so compute can reach column i by
     * position.
     */
    private JSONArray createTableResult(DatasetColumnFieldCollection datasetColumnFieldCollection) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < datasetColumnInfos.length; i++) {
            DatasetColumnInfo datasetColumnInfo = datasetColumnInfos[i];
            ColumnField columnField = datasetColumnFieldCollection.getFieldByName(datasetColumnInfo);
            List<Object> valueList = columnField.getValues();
            // "first" keeps at most one value: [3, 5, 7] becomes [3], and an empty list stays
            // empty.
            if (ComparatorUtils.equals(summaries[i], "first")) {
                List<Object> firstList = new ArrayList<>();
                if (!valueList.isEmpty()) {
                    firstList.add(valueList.get(0));
                }
                valueList = firstList;
            }
            JSONArray values = new JSONArray();
            for (Object value : valueList) {
                values.put(value);
            }
            result.add(values);
        }
        return result;
    }

    @FunctionalInterface
    public interface NameTableDataGenerator {
        NameTableData generate(String datasetName);
    }

}
