/*
 * Describes the data layer of a reuse package as a list of table entries, each keyed by a full
 * table id, with optional database, schema and table names. Exporters working in parallel append
 * through the synchronized addTableInfo. The list keeps arrival order and does not drop
 * duplicates, so a table added twice appears twice.
 */
package com.lorbenex.app.reuse.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据层信息：导出了哪些表
 */
public class DataLayerBean extends BaseLayerBean {

    private List<TableInfoBean> tableInfos = new ArrayList<>();

    public List<TableInfoBean> getTableInfos() {
        return tableInfos;
    }

    public void setTableInfos(List<TableInfoBean> tableInfos) {
        this.tableInfos = tableInfos;
    }

    /**
     * Tables are written by several threads at once.
     */
    public synchronized void addTableInfo(TableInfoBean tableInfo) {
        // The lock is this bean's monitor, and only this method takes it; getTableInfos and
        // setTableInfos do not.
        this.tableInfos.add(tableInfo);
    }

    /**
     * 单张表的信息，id 为表的全名
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TableInfoBean {
        private String id;
        private String databaseName;
        private String schemaName;
        private String tableName;

        public TableInfoBean() {
        }

        /**
         * Only the id is set; the database, schema and table names stay null until their setters
         * run.
         */
        public TableInfoBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }
    }
}
