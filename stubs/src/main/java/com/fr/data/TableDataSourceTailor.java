/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;


public class TableDataSourceTailor {
    /** The data sets of the template: the template itself serves them by name. */
    public static com.fr.data.TableDataSource extractTableData(com.fr.data.TableDataSource arg0) {
        return arg0;
    }
}
