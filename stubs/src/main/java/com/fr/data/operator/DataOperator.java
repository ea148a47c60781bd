/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.operator;

import com.fr.base.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads data sets: their parameters and a preview of their first rows.
 */
public class DataOperator {

    private static final DataOperator INSTANCE = new DataOperator();

    public static DataOperator getInstance() {
        return INSTANCE;
    }

    /** Whether the connection can be opened; the failure is thrown when it cannot. */
    public boolean testConnection(com.fr.data.impl.Connection database) throws Exception {
        if (database == null) {
            return false;
        }
        database.testConnection();
        return true;
    }

    public ParameterProvider[] getTableDataParameters(TableData tableData) {
        return tableData == null ? new ParameterProvider[0] : tableData.getParameters(Calculator.createCalculator());
    }

    /**
     * The first rowCount rows of the data set, copied into an embedded data set. The parameter
     * values are not handed on: the data set computes with its own defaults.
     */
    public EmbeddedTableData previewTableData(TableData tableData, Map<String, Object> parameterMap, int rowCount) throws Exception {
        Calculator calculator = Calculator.createCalculator();
        DataModel model = com.fr.data.DSModifyHelper.createDataModel(tableData, calculator);
        EmbeddedTableData result = new EmbeddedTableData();
        int columnCount = model.getColumnCount();
        for (int c = 0; c < columnCount; c++) {
            result.addColumn(model.getColumnName(c), Object.class);
        }
        int rows = Math.min(rowCount, model.getRowCount());
        for (int r = 0; r < rows; r++) {
            List<Object> row = new ArrayList<>();
            for (int c = 0; c < columnCount; c++) {
                row.add(model.getValueAt(r, c));
            }
            result.addRow(row);
        }
        return result;
    }
}
