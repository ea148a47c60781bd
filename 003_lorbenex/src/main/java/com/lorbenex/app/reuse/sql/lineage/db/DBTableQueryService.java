package com.lorbenex.app.reuse.sql.lineage.db;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;

import java.util.LinkedHashSet;

/**
 * 表相关的信息查询接口
 */
public interface DBTableQueryService {
    /**
     * 查询表字段集合
     *
     * @param tableQueryInfo 表查询信息
     * @return 查询到该表的字段集合
     */
    LinkedHashSet<SQLTableField> queryTableFields(TableQueryInfo tableQueryInfo);
}
