/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.tabledata.wrapper;

import com.fr.base.TableData;

import java.util.List;

/** A data set as the designer's data panes see it: its name, the data set and its columns. */
public interface TableDataWrapper {

    String getTableDataName();

    TableData getTableData();

    /** The names of the data set's columns. */
    List<String> calculateColumnNameList();
}
