/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.execute;


import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.data.impl.NameTableData;
import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a data set and fills each field of a collection with the values of its column: the column
 * of the field's name, else the column at the field's index.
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
        DataModel model = tableData.createDataModel(calc);
        if (model == null) {
            return null;
        }
        int columnCount = model.getColumnCount();
        int rowCount = model.getRowCount();
        for (ColumnField field : collection.columnFieldsToExecute()) {
            int column = -1;
            for (int c = 0; c < columnCount; c++) {
                if (field.getFieldName() != null && field.getFieldName().equals(model.getColumnName(c))) {
                    column = c;
                    break;
                }
            }
            if (column < 0 && field.getFieldIndex() >= 0 && field.getFieldIndex() < columnCount) {
                column = field.getFieldIndex();
            }
            List<Object> values = new ArrayList<Object>();
            if (column >= 0) {
                for (int r = 0; r < rowCount; r++) {
                    values.add(model.getValueAt(r, column));
                }
            }
            field.setValues(values);
        }
        return model;
    }
}
