/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db;

import java.io.Serializable;

/**
 * A table, view or procedure of a database: schema, name and kind.
 */
public class TableProcedure implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE = "TABLE";
    public static final String VIEW = "VIEW";
    public static final String PROCEDURE = "PROCEDURE";

    private String schema;
    private String name;
    private String type;

    public TableProcedure(String schema, String name, String type) {
        this.schema = schema;
        this.name = name;
        this.type = type;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return schema == null || schema.isEmpty() ? name : schema + "." + name;
    }
}
