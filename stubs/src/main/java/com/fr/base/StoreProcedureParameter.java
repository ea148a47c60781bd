/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/**
 * A parameter of a stored procedure; its schema tells in, out or in-out (as JDBC numbers it).
 */
public class StoreProcedureParameter extends Parameter {

    private int schema;

    public int getSchema() {
        return schema;
    }

    public void setSchema(int schema) {
        this.schema = schema;
    }
}
