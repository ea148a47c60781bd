package com.lorbenex.app.reuse.sql.collector;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A real (physical) table and the column names read from it.
 */
public class RealTableField {
    private String schemaName;
    private String tableName;
    /**
     * Insertion-ordered and free of duplicates: adding a field twice keeps its first position.
     */
    private final Set<String> fields = new LinkedHashSet<>();

    public RealTableField() {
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

    /**
     * The live set, which the collector keeps and merges into.
     */
    public Set<String> getFields() {
        return fields;
    }

    public void addField(String field) {
        this.fields.add(field);
    }
}
