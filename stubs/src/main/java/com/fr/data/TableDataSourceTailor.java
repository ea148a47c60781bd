/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;


public class TableDataSourceTailor {
    public static com.fr.data.TableDataSource extractTableData(com.fr.data.TableDataSource arg0) {
        return null;
    }
}
