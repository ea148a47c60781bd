/*
 * A column of a table in SQL lineage, with its name, type, data type, comment and alias. Equality
 * and hash use fieldName alone, so a set of fields keeps one entry per name, whatever the other
 * properties hold.
 */
package com.lorbenex.app.reuse.sql.lineage.base;

import java.util.Objects;

/**
 * 表中的一个字段
 */
public class SQLTableField {
    private String fieldName;
    private String fieldType;
    private String dataType;
    private String comment;
    private String alias;

    public SQLTableField() {
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Identity is the field name, so a table holds each name once; type and comment may be set
     * after the field is added to a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance equal a plain field that has the same name.
        if (!(o instanceof SQLTableField)) {
            return false;
        }
        SQLTableField that = (SQLTableField) o;
        return Objects.equals(fieldName, that.fieldName);
    }

    @Override
    public int hashCode() {
        // Two null names count as equal and both hash to 0, so a set holds at most one unnamed
        // field.
        return Objects.hashCode(fieldName);
    }

    @Override
    public String toString() {
        return fieldName;
    }
}
