/*
 * A field of one table lineage, addressed by the inherited coordinate id plus fieldName, holding
 * the fields it depends on in insertion order. The parent's equality checks only the coordinate
 * id, so two dependencies match only when both the id and the field name match; schema and table
 * names do not count.
 */
package com.lorbenex.app.reuse.sql.lineage.base;

import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * 字段依赖: 某个表血缘(按坐标id)中的一个字段, 以及它再依赖的字段
 */
public class SQLTableFieldDependency extends SQLTableCoordinate {
    private String fieldName;
    private LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();

    public SQLTableFieldDependency() {
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public LinkedHashSet<SQLTableFieldDependency> getDependencies() {
        return dependencies;
    }

    public void setDependencies(LinkedHashSet<SQLTableFieldDependency> dependencies) {
        this.dependencies = dependencies;
    }

    public void addDependency(SQLTableFieldDependency dependency) {
        this.dependencies.add(dependency);
    }

    public void addDependencies(LinkedHashSet<SQLTableFieldDependency> dependencies) {
        if (dependencies != null) {
            // A null set is ignored; entries already present are not added twice.
            this.dependencies.addAll(dependencies);
        }
    }

    /**
     * Identity is the coordinate id of the table plus the field name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SQLTableFieldDependency)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SQLTableFieldDependency that = (SQLTableFieldDependency) o;
        return Objects.equals(fieldName, that.fieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), fieldName);
    }

    @Override
    public String toString() {
        // Prints schema.table.field, or table.field when there is no schema; a null field name
        // prints as "null".
        return super.toString() + "." + fieldName;
    }
}
