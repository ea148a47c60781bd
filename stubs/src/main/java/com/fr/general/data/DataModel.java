/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.data;


/**
 * Rows and columns of a data set result.
 */
public interface DataModel {

    /** A model with no column and no row. */
    DataModel EMPTY_DATAMODEL = new DataModel() {
        public int getColumnCount() {
            return 0;
        }

        public String getColumnName(int column) throws TableDataException {
            throw new TableDataException("no column " + column);
        }

        public int getRowCount() {
            return 0;
        }

        public Object getValueAt(int row, int column) throws TableDataException {
            throw new TableDataException("no row " + row);
        }
    };

    int getColumnCount() throws TableDataException;

    String getColumnName(int column) throws TableDataException;

    int getRowCount() throws TableDataException;

    Object getValueAt(int row, int column) throws TableDataException;

    default boolean hasRow(int row) throws TableDataException {
        return row >= 0 && row < getRowCount();
    }

    default int getColumnIndex(String columnName) throws TableDataException {
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i) != null && getColumnName(i).equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }

    default void release() throws Exception {
    }

    default java.util.Iterator getDataIterator() {
        java.util.List<Object> rows = new java.util.ArrayList<>();
        try {
            for (int r = 0; r < getRowCount(); r++) {
                rows.add(r);
            }
        } catch (TableDataException e) {
            throw new IllegalStateException(e);
        }
        return rows.iterator();
    }

    default Object getIteratorDataByColumn(Object iteratorData, int column) {
        try {
            return getValueAt((Integer) iteratorData, column);
        } catch (TableDataException e) {
            throw new IllegalStateException(e);
        }
    }

    default com.fr.measure.metric.DBMetric getMetric() {
        return new com.fr.measure.metric.DBMetric();
    }
}
