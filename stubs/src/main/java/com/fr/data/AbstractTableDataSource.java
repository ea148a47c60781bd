/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

import com.fr.base.TableData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data sets by name, in the order they were added: the names in tableDataNameList and the data
 * sets at the same places in tableDataList.
 */
public abstract class AbstractTableDataSource implements TableDataSource {

    protected List<String> tableDataNameList = new ArrayList<String>();
    protected List<TableData> tableDataList = new ArrayList<TableData>();

    public synchronized TableData getTableData(String name) {
        int i = tableDataNameList.indexOf(name);
        return i < 0 ? null : tableDataList.get(i);
    }

    /** Adds the data set, or replaces the one of the same name in its place. */
    public synchronized void putTableData(String name, TableData tableData) {
        int i = tableDataNameList.indexOf(name);
        if (i < 0) {
            tableDataNameList.add(name);
            tableDataList.add(tableData);
        } else {
            tableDataList.set(i, tableData);
        }
    }

    public synchronized boolean removeTableData(String name) {
        int i = tableDataNameList.indexOf(name);
        if (i < 0) {
            return false;
        }
        tableDataNameList.remove(i);
        tableDataList.remove(i);
        return true;
    }

    /** Gives the data set of the old name the new name, in its place; false when there is none. */
    public synchronized boolean renameTableData(String oldName, String newName) {
        int i = tableDataNameList.indexOf(oldName);
        if (i < 0 || newName == null) {
            return false;
        }
        tableDataNameList.set(i, newName);
        return true;
    }

    public synchronized Iterator<String> getTableDataNameIterator() {
        return new ArrayList<String>(tableDataNameList).iterator();
    }

    /** Copies this source's data sets into the other (replacing those of the same names). */
    public void copyDataSourceAttr(AbstractTableDataSource toBook) {
        if (toBook == null) {
            return;
        }
        List<String> names;
        List<TableData> datas;
        synchronized (this) {
            names = new ArrayList<String>(tableDataNameList);
            datas = new ArrayList<TableData>(tableDataList);
        }
        for (int i = 0; i < names.size(); i++) {
            toBook.putTableData(names.get(i), datas.get(i));
        }
    }
}
