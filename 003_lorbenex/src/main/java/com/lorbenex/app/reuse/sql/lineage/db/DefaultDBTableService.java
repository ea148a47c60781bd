/*
 * Answers table-info requests by asking a DBTableQueryService for a table's column set and caching
 * each answer for the life of the instance. Lookups by TableQueryInfo are cached under a key that
 * joins schema and table name. Lookups by SQLTableCoordinate first check for an entry under the
 * coordinate id, then fall back to the query-info path and store that result under the coordinate
 * id as well.
 */
package com.lorbenex.app.reuse.sql.lineage.db;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableCoordinate;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;
import com.lorbenex.app.reuse.sql.lineage.db.impl.EmptyTableQueryService;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 默认的数据库表信息服务, 缓存查询到的表信息
 */
public class DefaultDBTableService implements DBTableService {

    private final DBTableQueryService dbTableQueryService;
    /**
     * Coordinate ids and schema/table keys share this one map; entries are never removed.
     */
    private final Map<String, DBTableInfo> cachedTableInfoMap = new HashMap<String, DBTableInfo>();

    public DefaultDBTableService(DBTableQueryService dbTableQueryService) {
        this.dbTableQueryService = dbTableQueryService;
    }

    /**
     * 使用空的表查询服务
     */
    public DefaultDBTableService() {
        this.dbTableQueryService = EmptyTableQueryService.getInstance();
    }

    @Override
    public DBTableInfo getTableInfo(SQLTableCoordinate tableCoordinate) {
        DBTableInfo cached = cachedTableInfoMap.get(tableCoordinate.getCoordinateId());
        if (cached != null) {
            return cached;
        }
        DBTableInfo tableInfo = getTableInfo(TableQueryInfo.create(tableCoordinate.getSchemaName(), tableCoordinate.getTableName()));
        cachedTableInfoMap.put(tableCoordinate.getCoordinateId(), tableInfo);
        return tableInfo;
    }

    @Override
    public DBTableInfo getTableInfo(TableQueryInfo tableQueryInfo) {
        String schemaName = tableQueryInfo.getSchemaName();
        String tableName = tableQueryInfo.getTableName();
        // A null schema becomes the text "null" in the key, so every call with a null schema and
        // the same table name shares one entry.
        String schemaTableCacheKey = schemaName + "__SEPEATOR__" + tableName;
        DBTableInfo cached = cachedTableInfoMap.get(schemaTableCacheKey);
        if (cached != null) {
            return cached;
        }
        LinkedHashSet<SQLTableField> sqlTableFields = dbTableQueryService.queryTableFields(TableQueryInfo.create(schemaName, tableName));
        DBTableInfo dbTableInfo = new DBTableInfo();
        dbTableInfo.setFields(sqlTableFields);
        // The stored DBTableInfo is never null, even when the query returned no fields, so an
        // empty answer is cached too and the table is not queried again.
        cachedTableInfoMap.put(schemaTableCacheKey, dbTableInfo);
        return dbTableInfo;
    }

}
