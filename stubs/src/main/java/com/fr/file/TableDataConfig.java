/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

public class TableDataConfig {

    private static final TableDataConfig INSTANCE = new TableDataConfig();

    private final java.util.Map<String, com.fr.base.TableData> tableDatas = new java.util.concurrent.ConcurrentSkipListMap<>();

    public static TableDataConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The server data sets by name, in name order (a copy).
     */
    public java.util.Map<String, com.fr.base.TableData> getTableDatas() {
        return new java.util.LinkedHashMap<>(tableDatas);
    }

    public com.fr.base.TableData getTableData(String name) {
        return name == null ? null : tableDatas.get(name);
    }

    public void addTableData(String name, com.fr.base.TableData tableData) {
        tableDatas.put(name, tableData);
    }

    public void removeTableData(String name) {
        tableDatas.remove(name);
    }
}
