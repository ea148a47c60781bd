/*
 * Shared state for one lineage analysis run. It carries the statement analyzer and the default
 * field analyzer set by the caller, a table-info service (a no-argument DefaultDBTableService
 * unless replaced), and a registry of every table lineage it creates, keyed by coordinate id.
 * Every create*TableLineage method goes through createTableLineage, so each new lineage is
 * registered before its type, names or fields are set. createPhysicalTableLineageWithQuery asks
 * the table service for the real column list. createFieldDependency copies a table's coordinate
 * id, schema name and table name into a new dependency.
 */
package com.lorbenex.app.reuse.sql.lineage.context;

import com.lorbenex.app.reuse.sql.lineage.analyzer.SQLLineageAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.SelectFieldAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableInfo;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableService;
import com.lorbenex.app.reuse.sql.lineage.db.DefaultDBTableService;
import com.lorbenex.app.reuse.sql.lineage.db.TableQueryInfo;
import com.fr.stable.collections.CollectionUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 解析数据的上下文
 */
public class LineageAnalyzeContext {

    /**
     * 所有创建的表血缘对象, 以表血缘的坐标id为键
     */
    private Map<String, SQLTableLineage> lineageMap = new HashMap<String, SQLTableLineage>();

    /**
     * SQL语句解析器
     */
    private SQLLineageAnalyzer lineageAnalyzer;

    /**
     * 默认字段分析器
     */
    private SelectFieldAnalyzer defaultFieldAnalyser;

    /**
     * 用于交互数据库的服务，可以借助这个查询数据库的信息。
     */
    private DBTableService lineageTableService = new DefaultDBTableService();

    public LineageAnalyzeContext() {

    }

    public SQLLineageAnalyzer getLineageAnalyzer() {
        return lineageAnalyzer;
    }

    public void setLineageAnalyzer(SQLLineageAnalyzer lineageAnalyzer) {
        this.lineageAnalyzer = lineageAnalyzer;
    }

    public SelectFieldAnalyzer getDefaultFieldAnalyser() {
        return defaultFieldAnalyser;
    }

    public void setDefaultFieldAnalyser(SelectFieldAnalyzer defaultFieldAnalyser) {
        this.defaultFieldAnalyser = defaultFieldAnalyser;
    }

    public DBTableService getLineageTableService() {
        return lineageTableService;
    }

    public void setLineageTableService(DBTableService lineageTableService) {
        this.lineageTableService = lineageTableService;
    }

    /**
     * Returns the live registry, not a copy, so callers can see and change it directly.
     */
    public Map<String, SQLTableLineage> getLineageMap() {
        return lineageMap;
    }

    public SQLTableLineage createSelectTableLineage() {
        SQLTableLineage tableLineage = createTableLineage();
        tableLineage.setTableType(SQLTableLineage.LineageTableType.SELECT.getValue());
        return tableLineage;
    }

    public SQLTableLineage createPhysicalTableLineage() {
        SQLTableLineage tableLineage = createTableLineage();
        tableLineage.setTableType(SQLTableLineage.LineageTableType.PHYSICAL.getValue());
        // Without a query there is no column list, so the physical table is marked through
        // putAllField as holding every field.
        tableLineage.putAllField();
        return tableLineage;
    }

    /**
     * 创建物理表血缘, 按查询到的表字段填充, 查询不到字段时视为包含全部字段
     * @param tableQueryInfo 表查询信息
     * @return 表血缘
     */
    public SQLTableLineage createPhysicalTableLineageWithQuery(TableQueryInfo tableQueryInfo) {
        SQLTableLineage tableLineage = createTableLineage();
        tableLineage.setTableType(SQLTableLineage.LineageTableType.PHYSICAL.getValue());
        tableLineage.setSchemaName(tableQueryInfo.getSchemaName());
        tableLineage.setTableName(tableQueryInfo.getTableName());
        // With DefaultDBTableService, results are cached per schema and table name, so repeated
        // calls for the same table reuse one DBTableInfo.
        DBTableInfo tableInfo = this.lineageTableService.getTableInfo(tableQueryInfo);
        if (CollectionUtils.isEmpty(tableInfo.getFields())) {
            tableLineage.putAllField();
        } else {
            LinkedHashSet<SQLTableField> fields = tableInfo.getFields();
            // Only field names are copied, each into a fresh SQLLineageField; nothing else from
            // SQLTableField carries over.
            for (SQLTableField field : fields) {
                SQLLineageField lineageField = new SQLLineageField();
                lineageField.setFieldName(field.getFieldName());
                tableLineage.addField(lineageField);
            }
        }
        return tableLineage;
    }

    private SQLTableLineage createTableLineage() {
        SQLTableLineage sqlTableLineage = new SQLTableLineage();
        // The key is the coordinate id read right after construction; a lineage with an id already
        // present replaces the earlier entry.
        lineageMap.put(sqlTableLineage.getCoordinateId(), sqlTableLineage);
        return sqlTableLineage;
    }

    /**
     * 生成一个新的血缘字段依赖对象
     * @param tableLineage 表血缘
     * @return 分析字段依赖对象
     */
    public SQLTableFieldDependency createFieldDependency(SQLTableLineage tableLineage) {
        SQLTableFieldDependency sqlTableFieldDependency = new SQLTableFieldDependency();
        sqlTableFieldDependency.setCoordinateId(tableLineage.getCoordinateId());
        sqlTableFieldDependency.setSchemaName(tableLineage.getSchemaName());
        sqlTableFieldDependency.setTableName(tableLineage.getTableName());
        return sqlTableFieldDependency;
    }

}
