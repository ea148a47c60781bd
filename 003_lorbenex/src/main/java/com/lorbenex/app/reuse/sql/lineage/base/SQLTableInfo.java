/*
 * Describes a table by its inherited coordinate plus a comment and its set of fields; toString
 * prints only the inherited coordinate.
 */
package com.lorbenex.app.reuse.sql.lineage.base;

import java.util.LinkedHashSet;

public class SQLTableInfo extends SQLTableCoordinate {
    private String comment;
    /**
     * Unlike the lineage classes, this set starts null until setFields is called.
     */
    private LinkedHashSet<SQLTableField> fields;

    public SQLTableInfo() {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public LinkedHashSet<SQLTableField> getFields() {
        return fields;
    }

    public void setFields(LinkedHashSet<SQLTableField> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
