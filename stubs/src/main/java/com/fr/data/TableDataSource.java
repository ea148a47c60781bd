/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;


/**
 * Something that holds data sets by name, such as a template; KEY is the calculator attribute
 * under which the current one is kept.
 */
public interface TableDataSource {

    Object KEY = "TableDataSource";

    com.fr.base.TableData getTableData(String name);

    /** The names of the data sets, in order. */
    java.util.Iterator<String> getTableDataNameIterator();
}
