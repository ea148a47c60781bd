/*
 * Turns a database-table dictionary into option lists. parse builds a DatabaseDictionary from a
 * JSON description, and compute runs it with request parameters to return a pair of arrays holding
 * values and display texts. When the JSON gives the text column neither a name nor an index, the
 * key column doubles as the text column, and an optional formula derives each display text with
 * "$$$" bound to the entry's view text. compute and getOriginalParameters share the Calculator
 * passed to the constructor.
 */
package com.fr.plugin.wysiwyg.web.compute.database;

import com.fr.base.Formula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.util.ValueConvertUtils;
import com.fr.data.Dictionary;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.form.ui.FieldEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.component.convert.DictionaryConvertHelper;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.ComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.FormulaDependenciesParser;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class DatabaseAttribute extends AbstractComputeAttribute {
    /**
     * Number of entries the "columns" array must have: entry 0 describes the value column and
     * entry 1 the text column.
     */
    public static final int COL_NUM_2 = 2;

    private final DatabaseDictionary databaseDictionary;
    /**
     * Set only by parse when the text column falls back to the key column; otherwise null, and
     * compute then puts each raw view into the text list.
     */
    private String textFormula;
    private final Calculator calculator;

    public DatabaseAttribute(DatabaseDictionary databaseDictionary, Calculator calculator) {
        this.databaseDictionary = databaseDictionary;
        this.calculator = calculator;
    }

    @Override
    @Trace
    public JSONArray compute(Map<String, Object> parameters) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray textList = new JSONArray();
        JSONArray valueList = new JSONArray();
        // Pushed first so that the dictionary query and the text formula can both resolve request
        // parameters by name.
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
        Iterator entryIt = databaseDictionary.entrys(calculator);
        Formula formula = new Formula(textFormula);
        while (entryIt.hasNext()) {
            Dictionary.MV mv = (Dictionary.MV)entryIt.next();
            Object model = mv.getModel();
            Object view = mv.getView();
            try {
                valueList.put(model);
                String text = FieldEditor.toJSONString(view);
                if(StringUtils.isNotEmpty(textFormula)) {
                    calculator.set("$$$", text);
                    textList.put(formula.eval(calculator));
                } else {
                    textList.put(view);
                }
            } catch (Exception e) {
                // Any conversion or evaluation failure is rethrown unchecked, so one bad entry
                // aborts the whole list instead of leaving the two arrays with different lengths.
                throw new RuntimeException(e);
            }
        }
        result.add(valueList);
        result.add(textList);

        return result;
    }


    @Override
    public boolean supportFilter() {

        return true;
    }

    @Override
    public void formatResult(JSONArray finalResult) {
        // Each value is first normalised by ValueConvertUtils and then serialised with
        // FieldEditor.toJSONString; if serialising throws, the error is logged and the converted
        // value is kept, so formatting does not fail the result.
        formatJsonArrayResult(finalResult, DatabaseAttribute::formatResultValue);
    }

    private static Object formatResultValue(Object value) {
        value = ValueConvertUtils.valueTransfer(value);
        try {
            return FieldEditor.toJSONString(value);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return value;
        }
    }

    @Override
    protected String[] getOriginalParameters() {
        // Dependencies come from the text formula alone, and a null formula yields an empty array.
        return textFormula == null ? new String[0] : FormulaDependenciesParser.getDependence(new Formula(textFormula), calculator);
    }

    /**
     * Returns null unless "columns" has exactly two entries; a column index that is absent
     * defaults to -1.
     */
    public static ComputeAttribute parse(JSONObject attributeJO, Calculator calculator, DictionaryConvertHelper.ConnectionGenerator generator) {
        String connectionName = attributeJO.getString("database");
        Connection connection = generator.generate(connectionName);
        String schemaName = attributeJO.getString("schema");
        String tableName = attributeJO.getString("tableName");
        JSONArray columns = attributeJO.getJSONArray("columns");
        DatabaseDictionary dictionary = new DatabaseDictionary();
        dictionary.setDatabaseConnection(connection);
        dictionary.setSchema(schemaName);
        dictionary.setTableName(tableName);
        if (columns.length() == COL_NUM_2) {
            JSONObject valueColumn = columns.getJSONObject(0);
            JSONObject textColumn = columns.getJSONObject(1);
            dictionary.setKeyColumnName(valueColumn.getString("name"));
            dictionary.setValueColumnName(textColumn.getString("name"));
            dictionary.setKeyColumnIndex(valueColumn.optInt("index", -1));
            dictionary.setValueColumnIndex(textColumn.optInt("index", -1));
            DatabaseAttribute databaseAttribute = new DatabaseAttribute(dictionary, calculator);
            // Example: columns [{name:"id",index:0},{name:"",formula:"F"}] leave the text name
            // empty and its index at -1, so texts are read from "id" and "F" becomes the text
            // formula.
            if(StringUtils.isEmpty(dictionary.getValueColumnName()) && dictionary.getValueColumnIndex() < 0) {
                dictionary.setValueColumnName(dictionary.getKeyColumnName());
                dictionary.setValueColumnIndex(dictionary.getKeyColumnIndex());
                databaseAttribute.textFormula = textColumn.optString("formula");
            }
            return databaseAttribute;
        }

        return null;
    }

    public static List<String> parseConnections(JSONObject attributeJO) {
        String connectionName = attributeJO.getString("database");
        // Always a single-element list holding the "database" name that parse passes to the
        // connection generator.
        return Collections.singletonList(connectionName);
    }

    /**
     * Repeats the fallback test from parse, so a caller can learn which formula a dictionary would
     * use before building it; any other column shape gives an empty list.
     */
    public static List<String> parseFormulas(JSONObject attributeJO) {
        List<String> formulas = new ArrayList<>();
        JSONArray columns = attributeJO.getJSONArray("columns");
        if (columns.length() == 2) {
            JSONObject textColumn = columns.getJSONObject(1);
            String valueColumnName = textColumn.getString("name");
            int valueColumnIndex = textColumn.optInt("index", -1);
            if(StringUtils.isEmpty(valueColumnName) && valueColumnIndex < 0) {
                formulas.add(textColumn.optString("formula"));
            }
        }
        return formulas;
    }

}
