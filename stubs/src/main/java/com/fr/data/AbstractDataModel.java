/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;


public abstract class AbstractDataModel {
    public int getColumnCount() {
        return 0;
    }

    public String getColumnName(int columnIndex) {
        return null;
    }

    public int getRowCount() {
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return null;
    }

    public boolean hasRow(int rowIndex) throws com.fr.general.data.TableDataException {
        return false;
    }
}
