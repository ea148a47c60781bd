/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.execute;


import com.fr.chartx.data.annotations.KeyField;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.DataFunction;
import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;
import com.fr.stable.script.CalculatorProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a data set and fills each field of a collection with the values of its column: the column
 * of the field's name, else the column at the field's index. When the collection marks key fields
 * (@KeyField) that have a column, the rows are grouped by their values, in the order the groups
 * first appear: a key field gets one value a group, every other field the summary of its group's
 * values by its data function (the last value when it has none).
 */
public class ExecuteDataSetHelper {

    /** As executeThrowE; a failure is logged and gives null. */
    public static DataModel execute(CalculatorProvider calculator, AbstractColumnFieldCollection collection, NameTableData tableData) {
        try {
            return executeThrowE(calculator, collection, tableData);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /** Runs the data set and fills the fields; the data model run is returned. */
    public static DataModel executeThrowE(CalculatorProvider calculator, AbstractColumnFieldCollection collection, NameTableData tableData) throws Exception {
        if (collection == null || tableData == null) {
            return null;
        }
        Calculator calc = calculator instanceof Calculator ? (Calculator) calculator : Calculator.createCalculator();
        DataModel model = com.fr.data.DSModifyHelper.createDataModel(tableData, calc);
        if (model == null) {
            return null;
        }
        List<ColumnField> fields = collection.columnFieldsToExecute();
        List<ColumnField> keys = new ArrayList<ColumnField>();
        List<Integer> keyColumns = new ArrayList<Integer>();
        for (ColumnField key : keyFields(collection)) {
            int column = column(model, key);
            if (fields.stream().anyMatch(field -> field == key) && column >= 0) {
                keys.add(key);
                keyColumns.add(column);
            }
        }
        // the rows of each group; without key fields every row is a group of its own
        Map<List<Object>, List<Integer>> groups = new LinkedHashMap<List<Object>, List<Integer>>();
        for (int r = 0; r < model.getRowCount(); r++) {
            List<Object> group = new ArrayList<Object>();
            group.add(keys.isEmpty() ? r : null);
            for (int column : keyColumns) {
                group.add(model.getValueAt(r, column));
            }
            groups.computeIfAbsent(group, g -> new ArrayList<Integer>()).add(r);
        }
        for (ColumnField field : fields) {
            int column = column(model, field);
            boolean key = keys.isEmpty() || keys.stream().anyMatch(k -> k == field);
            List<Object> values = new ArrayList<Object>();
            if (column >= 0) {
                for (List<Integer> rows : groups.values()) {
                    values.add(key ? model.getValueAt(rows.get(0), column) : summary(field.getDataFunction(), model, rows, column));
                }
            }
            field.setValues(values);
        }
        return model;
    }

    /** The column of the field's name, else the field's index when the model has it; -1 when none. */
    private static int column(DataModel model, ColumnField field) throws Exception {
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (field.getFieldName() != null && field.getFieldName().equals(model.getColumnName(c))) {
                return c;
            }
        }
        return field.getFieldIndex() >= 0 && field.getFieldIndex() < model.getColumnCount() ? field.getFieldIndex() : -1;
    }

    /** The fields the collection marks with @KeyField: a field, or each field of a list. */
    private static List<ColumnField> keyFields(AbstractColumnFieldCollection collection) throws IllegalAccessException {
        List<ColumnField> keys = new ArrayList<ColumnField>();
        for (Class<?> c = collection.getClass(); c != null; c = c.getSuperclass()) {
            for (Field member : c.getDeclaredFields()) {
                if (member.isAnnotationPresent(KeyField.class)) {
                    member.setAccessible(true);
                    Object value = member.get(collection);
                    for (Object field : value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value)) {
                        if (field instanceof ColumnField) {
                            keys.add((ColumnField) field);
                        }
                    }
                }
            }
        }
        return keys;
    }

    /** The values of the column in the rows summarised by the function; the last value when there is no function. */
    private static Object summary(DataFunction function, DataModel model, List<Integer> rows, int column) throws Exception {
        if (function == null) {
            return model.getValueAt(rows.get(rows.size() - 1), column);
        }
        function.reset();
        for (int row : rows) {
            function.addData(model.getValueAt(row, column));
        }
        return function.getResult();
    }
}
