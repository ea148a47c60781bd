package com.lorbenex.app.reuse.sql.lineage.base;

import java.util.Objects;
import java.util.UUID;

/**
 * 表血缘的坐标: 每个对象创建时得到唯一的坐标id, 以及所在的模式与表名
 */
public class SQLTableCoordinate {
    /**
     * Given once at creation, so a lineage can be registered by it before its names are known.
     */
    private String coordinateId = UUID.randomUUID().toString();
    protected String schemaName;
    protected String tableName;

    public SQLTableCoordinate() {
    }

    public String getCoordinateId() {
        return coordinateId;
    }

    /**
     * Equality and hashCode follow this id, so change it only before the object is placed in a
     * hash set or map.
     */
    public void setCoordinateId(String coordinateId) {
        this.coordinateId = coordinateId;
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
     * Identity is the coordinate id only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SQLTableCoordinate)) {
            return false;
        }
        SQLTableCoordinate that = (SQLTableCoordinate) o;
        return Objects.equals(coordinateId, that.coordinateId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(coordinateId);
    }

    /**
     * schema.table, or the table name alone when there is no schema.
     */
    @Override
    public String toString() {
        // Schema "s" with table "t" gives "s.t". A null or empty schema gives "t".
        if (schemaName == null || schemaName.isEmpty()) {
            // An unset table name prints as "null".
            return String.valueOf(tableName);
        }
        return schemaName + "." + tableName;
    }
}
