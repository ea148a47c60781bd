/*
 * Turns a result table's embedded data into rows of typed value wrappers. extract wraps the
 * embedded data, the full table name and the column list in a data model, hands it to the strategy
 * and returns the strategy's values. update fills the model's rows, converting each cell with a
 * TableDataValueWrapper chosen from its column's class.
 */
package com.talmeria.plugin.app.reuse.extension.data.embedded.extract;

import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.extract.ExtractDataModel;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.cbb.dialect.type.value.DateValueWrapper;
import com.fr.cbb.dialect.type.value.DoubleValueWrapper;
import com.fr.cbb.dialect.type.value.LongValueWrapper;
import com.fr.cbb.dialect.type.value.StringValueWrapper;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.RowDataWrapper;
import com.fr.general.GeneralUtils;
import com.fr.stable.Primitive;
import com.talmeria.plugin.app.reuse.extension.data.embedded.table.TableDataResultTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ResultTableDataExtractor {
    public static List<List<ValueWrapper>> extract(TableDataResultTable resultTable,
                                                   ExtractStrategy strategy) throws Exception {
        List<List<ValueWrapper>> dataValues = new ArrayList<>();
        EmbeddedTableData embeddedTableData = resultTable.getEmbeddedTableData();
        // With no embedded data the strategy is never called and an empty list is returned.
        if (embeddedTableData == null) {
            return dataValues;
        }
        TableDataResultTableExtractDataMode extractDataMode =
                TableDataResultTableExtractDataMode.create(embeddedTableData, resultTable.getFullName(), resultTable.getMeta().getColumnList());
        strategy.addData(extractDataMode);
        return strategy.getExtractValues();
    }

    /**
     * Row model over one embedded table. Its row count is zero until update has run, and its
     * column count comes from the metadata columns rather than from the embedded data.
     */
    public static class TableDataResultTableExtractDataMode implements ExtractDataModel {
        private EmbeddedTableData embeddedTableData;

        private List<ReuseColumnBean> originColumns = new ArrayList<>();

        private List<List<ValueWrapper>> data = new ArrayList<>();

        private String originTableName;

        public static TableDataResultTableExtractDataMode create(EmbeddedTableData embeddedTableData, String originTableName, List<ReuseColumnBean> columns) {
            TableDataResultTableExtractDataMode dataMode = new TableDataResultTableExtractDataMode();
            dataMode.embeddedTableData = embeddedTableData;
            dataMode.originColumns = columns;
            dataMode.originTableName = originTableName;
            return dataMode;
        }

        @Override
        public int getColumnCount() {
            return originColumns.size();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public List<List<ValueWrapper>> getValues() {
            return data;
        }

        /**
         * Reads every row of the embedded data in one pass and returns true; each call appends to
         * the same data list.
         */
        @Override
        public boolean update(int limit) throws Exception {
            try {
                RowDataWrapper dataWrapper = (RowDataWrapper) embeddedTableData.getRowDataConf().get();
                // Keeps one converter per column class, indexed by column position, so a row with
                // more cells than column classes fails on the index lookup.
                List<TableDataValueWrapper> dataValueWrappers = embeddedTableData.getColumnClass().stream().map(TableDataValueWrapper::parse).collect(Collectors.toList());
                for (Object rowData : dataWrapper.getRowData()) {
                    List<ValueWrapper> valueWrappers = new ArrayList<>();
                    // A row that is not a List still adds an empty row, so the row count matches
                    // the source rows.
                    if (rowData instanceof List) {
                        for (int i = 0; i < ((List<?>) rowData).size(); i++) {
                            valueWrappers.add(dataValueWrappers.get(i).getValueWrapper(((List<?>) rowData).get(i)));
                        }
                    }
                    data.add(valueWrappers);
                }
                return true;
            } catch (Exception e) {
                AppReuseLogger.getLogger().error(originTableName + " extract failed.");
                throw e;
            }
        }
    }

    /**
     * Converts raw cell values to value wrappers, one constant per kind of column class. Null and
     * Primitive values count as null; isEmpty also treats an empty string as empty.
     */
    public enum TableDataValueWrapper {
        NUMBER(Number.class) {
            @Override
            public ValueWrapper getValueWrapper(Object value) {
                if (isEmpty(value)) {
                    return new LongValueWrapper();
                }
                // A value whose text contains a dot becomes a double, otherwise a long: 12.5 gives
                // a double wrapper built from the text 12.5, and 42 gives a long wrapper built
                // from 42.
                String strValue = GeneralUtils.objectToString(value);
                return strValue.contains(".") ? new DoubleValueWrapper(strValue) : new LongValueWrapper(strValue);
            }
        },
        STRING(String.class) {
            @Override
            public ValueWrapper getValueWrapper(Object value) {
                return isNull(value) ? new StringValueWrapper() : new StringValueWrapper(GeneralUtils.objectToString(value));
            }
        },
        DATE(Date.class) {
            @Override
            public ValueWrapper getValueWrapper(Object value) {
                // Empty values give an empty date wrapper; any other value is cast to Date, so the
                // column's cells must be dates.
                return isEmpty(value) ? new DateValueWrapper() : new DateValueWrapper((Date) value);
            }
        },
        OTHER(Object.class) {
            @Override
            public ValueWrapper getValueWrapper(Object value) {
                return isNull(value) ? new StringValueWrapper() : new StringValueWrapper(GeneralUtils.objectToString(value));
            }
        },
        NULL(Primitive.class) {

            // Gives an empty string wrapper for any value; parse returns this constant only for a
            // null column class.
            @Override
            public ValueWrapper getValueWrapper(Object value) {
                return new StringValueWrapper();
            }
        };

        private final Class<?> clazz;

        TableDataValueWrapper(Class<?> clazz) {
            this.clazz = clazz;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public abstract ValueWrapper getValueWrapper(Object value);

        public boolean isNull(Object value) {
            return value == null || value instanceof Primitive;
        }

        public boolean isEmpty(Object value) {
            return isNull(value) || Objects.equals("", value);
        }

        /**
         * Checks the constants in declaration order and returns the first whose class accepts the
         * column class. Integer matches NUMBER, java.sql.Timestamp matches DATE as a Date
         * subclass, and Boolean reaches OTHER because Object accepts every class.
         */
        public static TableDataValueWrapper parse(Class<?> columnClass) {
            if (columnClass == null) {
                return NULL;
            }
            for (TableDataValueWrapper valueWrapper : values()) {
                if (valueWrapper.getClazz().isAssignableFrom(columnClass)) {
                    return valueWrapper;
                }
            }
            return OTHER;
        }
    }
}
