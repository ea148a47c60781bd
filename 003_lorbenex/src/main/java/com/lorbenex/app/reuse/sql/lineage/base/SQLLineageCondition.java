/*
 * Holds one lineage condition: its kind (WHERE, GROUP BY, ORDER or JOIN), its SQL text and the
 * table fields it depends on. Equality uses only kind and text, so a set of conditions keeps one
 * entry per distinct clause.
 */
package com.lorbenex.app.reuse.sql.lineage.base;

import java.util.LinkedHashSet;
import java.util.Objects;

public class SQLLineageCondition {
    private LineageConditionType conditionType;
    private String conditionString;
    /**
     * Insertion-ordered so dependencies print in the order they were added; starts empty rather
     * than null.
     */
    private LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();

    public LineageConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(LineageConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionString() {
        return conditionString;
    }

    public void setConditionString(String conditionString) {
        this.conditionString = conditionString;
    }

    public LinkedHashSet<SQLTableFieldDependency> getDependencies() {
        return dependencies;
    }

    public void setDependencies(LinkedHashSet<SQLTableFieldDependency> dependencies) {
        this.dependencies = dependencies;
    }

    public enum LineageConditionType {
        WHERE,
        GROUP_BY,
        ORDER,
        JOIN
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SQLLineageCondition that = (SQLLineageCondition) o;
        // Dependencies are left out of equality and hashing, so two conditions with the same type
        // and text are equal even when their dependency sets differ, and a LinkedHashSet keeps the
        // first one added.
        return ((conditionType == that.conditionType) && Objects.equals(conditionString, that.conditionString));
    }

    @Override
    public int hashCode() {
        return Objects.hash(conditionType, conditionString);
    }
}
