/*
 * Previews a dataset through DataOperator with its parameters filled in, and derives a numeric
 * type code for a result column. Both preview methods take parameters from DataOperator first and
 * from the dataset itself with a new Calculator when none come back. Missing values become empty
 * strings.
 */
package com.lorbenex.consanguinity.custom.extend.utils;

import com.fr.base.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.operator.DataOperator;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatasetUtils {

    /**
     * Row count for the test previews, so they fetch a single row.
     */
    public static final int TEST_ROW_COUNT = 1;

    public static EmbeddedTableData testPreviewTableData(TableData tableData) throws Exception {
        return previewTableData(tableData, TEST_ROW_COUNT);
    }

    public static EmbeddedTableData testPreviewTableData(TableData tableData, ParameterProvider[] params) throws Exception {
        return previewTableData(tableData, params, TEST_ROW_COUNT);
    }

    public static EmbeddedTableData previewTableData(TableData tableData, int rowCount) throws Exception {
        Map<String, Object> parameterMap = new HashMap<>();
        ParameterProvider[] parameters = DataOperator.getInstance().getTableDataParameters(tableData);
        if (ArrayUtils.isEmpty(parameters)) {
            // 有些数据集返回空, parameters为空
            parameters = tableData.getParameters(Calculator.createCalculator());
        }
        for (ParameterProvider parameter : parameters) {
            // A null value is sent as an empty string, so each declared parameter is present in
            // the map.
            parameterMap.put(parameter.getName(), Objects.isNull(parameter.getValue()) ? "" : parameter.getValue());
        }
        return DataOperator.getInstance().previewTableData(tableData, parameterMap, rowCount);
    }

    public static EmbeddedTableData previewTableData(TableData tableData, ParameterProvider[] params, int rowCount) throws Exception {
        Map<String, Object> parameterMap = new HashMap<>();
        ParameterProvider[] parameters = DataOperator.getInstance().getTableDataParameters(tableData);
        if (ArrayUtils.isEmpty(parameters)) {
            // 有些数据集返回空, parameters为空
            parameters = tableData.getParameters(Calculator.createCalculator());
        }
        for (ParameterProvider parameter : parameters) {
            // Matches caller params by name, and the first match wins on duplicates. An absent or
            // null value becomes an empty string. Caller params that the dataset does not declare
            // are dropped.
            Object value = Arrays.stream(params).filter(param -> StringUtils.equals(param.getName(), parameter.getName())).map(param -> Objects.isNull(param.getValue()) ? "" : param.getValue()).findFirst().orElse("");
            parameterMap.put(parameter.getName(), value);
        }
        return DataOperator.getInstance().previewTableData(tableData, parameterMap, rowCount);
    }

    @NotNull
    public static Integer getColumnType(DataModel dataModel, int col, EmbeddedTableData embeddedTableData) {
        int columnType = -1;
        Object o = getColFirstNotEmptyValue(dataModel, col);
        Class<?> columnClass = null;
        if (o != null) {
            columnClass = o.getClass();
            if (o instanceof String && embeddedTableData != null) {
                Class<?> columnClass1 = embeddedTableData.getColumnClass(col);
                if (columnClass1 != null) {
                    columnClass = columnClass1;
                }
            }
        } else {
            if (embeddedTableData != null) {
                columnClass = embeddedTableData.getColumnClass(col);
            }
        }
        if (columnClass != null) {
            columnType = getColumnType(columnClass);
        }
        return columnType;
    }
    @Nullable
    private static Object getColFirstNotEmptyValue(DataModel dataModel, int i) {
        Object o = null;
        try {
            for (int row = 0;row<dataModel.getRowCount() ; row++) {
                o = dataModel.getRowCount() <= 0 ? null : dataModel.getValueAt(row,i);
                if (o != null && StringUtils.isNotEmpty(o.toString())) {
                    return o;
                }
            }
        } catch (TableDataException ignore) {
        }
        return o;
    }

    @NotNull
    private static Integer getColumnType(Class<?> columnClass) {
        if (Date.class.isAssignableFrom(columnClass) || java.util.Date.class.isAssignableFrom(columnClass)) {
            return 3;
        } else if (Number.class.isAssignableFrom(columnClass)) {
            return 1;
        } else if (String.class.isAssignableFrom(columnClass)) {
            return 2;
        }
        return -1;
    }

}
