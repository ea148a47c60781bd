/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import java.io.Serializable;

/**
 * A column as JDBC metadata describes it: name, java.sql.Types code, database type name,
 * precision (size) and scale.
 */
public class Column implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int columnType;
    private String columnTypeName;
    private int precision;
    private int scale;
    private boolean nullable = true;

    public Column() {
    }

    public Column(String name, int columnType, String columnTypeName, int precision, int scale) {
        this.name = name;
        this.columnType = columnType;
        this.columnTypeName = columnTypeName;
        this.precision = precision;
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }

    public void setColumnTypeName(String columnTypeName) {
        this.columnTypeName = columnTypeName;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public String toString() {
        return name + " " + columnTypeName;
    }
}
