/*
 * Holds the column set fetched for one database table, as built and cached by
 * DefaultDBTableService; fields is null until setFields is called.
 */
package com.lorbenex.app.reuse.sql.lineage.db;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;

import java.util.LinkedHashSet;

/**
 * 数据库中的表信息
 */
public class DBTableInfo {
    private LinkedHashSet<SQLTableField> fields;

    public DBTableInfo() {

    }

    public LinkedHashSet<SQLTableField> getFields() {
        return fields;
    }

    public void setFields(LinkedHashSet<SQLTableField> fields) {
        this.fields = fields;
    }
}
