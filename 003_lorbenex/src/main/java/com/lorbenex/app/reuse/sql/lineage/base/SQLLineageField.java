/*
 * A table field in a lineage result: it extends SQLTableField with the ordered set of fields it
 * derives from and a valuable flag. createAll builds the field named SQLLineageConstants.ALL,
 * which SQLTableLineage.getField falls back to for names it does not find.
 */
package com.lorbenex.app.reuse.sql.lineage.base;

import com.lorbenex.app.reuse.sql.lineage.SQLLineageConstants;

import java.util.LinkedHashSet;

public class SQLLineageField extends SQLTableField {

    /**
     * Starts empty, so addDependency and addDependencies can be called without first setting a
     * set.
     */
    private LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
    private boolean valuable = false;

    public SQLLineageField() {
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
        this.dependencies.addAll(dependencies);
    }

    /**
     * Equality and hashing defer to SQLTableField, so dependencies and the valuable flag do not
     * affect set membership or lookup.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean getValuable() {
        return valuable;
    }

    public void setValuable(boolean valuable) {
        this.valuable = valuable;
    }

    public static SQLLineageField createAll() {
        SQLLineageField lineageField = new SQLLineageField();
        lineageField.setFieldName(SQLLineageConstants.ALL);
        return lineageField;
    }
}
