/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import com.fr.base.TableData;

/** The server's data sets (server table data), by name. */
public class DatasourceManager {

    private static final DatasourceManager INSTANCE = new DatasourceManager();

    public static DatasourceManager getProviderInstance() {
        return INSTANCE;
    }

    public TableData getTableData(String name) {
        return name == null ? null : TableDataConfig.getInstance().getTableData(name);
    }
}
