/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

/**
 * Which tables to list: those of a schema, or of the current schema when it is empty.
 */
public class DialectFetchAllTableParameter {

    private final String schema;

    public DialectFetchAllTableParameter(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }
}
