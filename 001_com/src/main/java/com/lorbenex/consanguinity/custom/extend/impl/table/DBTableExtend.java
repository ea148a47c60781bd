/*
 * Holds database-table lineage data: database and schema names, a flat column list, and columns
 * grouped by dataset name. DBTableExtendCodec turns it to and from JSON under the type
 * fr_db_table. The add methods merge columns into the existing collections rather than replacing
 * them.
 */
package com.lorbenex.consanguinity.custom.extend.impl.table;

import com.lorbenex.consanguinity.custom.extend.Extend;
import com.lorbenex.consanguinity.custom.extend.ExtendKey;
import com.lorbenex.consanguinity.custom.extend.bean.ColumnBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * desc: 拓展类型
 */
public class DBTableExtend implements Extend {

    /**
     * KEY, getType and DBTableExtendCodec all use the string fr_db_table. If one is changed alone,
     * ExtendFactory no longer finds the codec for this class.
     */
    public static final ExtendKey<DBTableExtend> KEY = new ExtendKey<>("fr_db_table");
    public static final DBTableExtend DEFAULT = new DBTableExtend();
    private String databaseName;
    private String schemaName;
    private Map<String, List<ColumnBean>> datasetColumnsMap = new HashMap<>();
    private List<ColumnBean> columnInfo = new ArrayList<>();



    public DBTableExtend() {

    }

    public DBTableExtend(String databaseName, String schemaName) {
        this.databaseName = databaseName;
        this.schemaName = schemaName;
    }

    public void addColumns(Collection<ColumnBean> columnBeans) {
        columnBeans.forEach(this::addColumn);
    }

    /**
     * Skips a column whose name already appears in columnInfo, so adding a, b, then a again keeps
     * two entries. The check calls equals on each stored column's name, so stored names must be
     * non-null.
     */
    public void addColumn(ColumnBean columnBean) {
        if (columnInfo.stream().noneMatch(
                column -> column.getName().equals(columnBean.getName())
        )) {
            columnInfo.add(columnBean);
        }

    }

    public void addDatasetColumns(Map<String, List<ColumnBean>> datasetColumnsMap) {
        datasetColumnsMap.forEach(this::addDatasetColumns);
    }

    /**
     * Unlike addColumn, this appends without checking names, so a column added twice for one
     * dataset appears twice. An unseen dataset name gets a fresh list.
     */
    public void addDatasetColumns(String datasetName, List<ColumnBean> columnBeans) {
        datasetColumnsMap.computeIfAbsent(datasetName, k -> new ArrayList<>()).addAll(columnBeans);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public List<ColumnBean> getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(List<ColumnBean> columnInfo) {
        this.columnInfo = columnInfo;
    }

    @Override
    public String getType() {
        return "fr_db_table";
    }

    public Map<String, List<ColumnBean>> getDatasetColumnsMap() {
        return datasetColumnsMap;
    }

    public void setDatasetColumnsMap(Map<String, List<ColumnBean>> datasetColumnsMap) {
        this.datasetColumnsMap = datasetColumnsMap;
    }
}
