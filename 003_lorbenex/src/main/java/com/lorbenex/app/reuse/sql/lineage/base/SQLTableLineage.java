/*
 * Models one table as it appears in a query's lineage: its coordinate and alias, the fields it
 * exposes with their source dependencies, and the conditions applied to it. Field lookups strip
 * quotes and match names case-insensitively. putFieldIfAbsent adds missing fields, while getField
 * falls back to the ALL field and copies its dependencies into a detached field. toString renders
 * the table, fields and conditions as an indented numbered tree, recursing through the
 * dependencies.
 */
package com.lorbenex.app.reuse.sql.lineage.base;

import com.lorbenex.app.reuse.sql.lineage.SQLLineageConstants;
import com.lorbenex.app.reuse.sql.lineage.enums.StatementType;
import com.lorbenex.app.reuse.sql.lineage.exceptions.FieldRuntimeException;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class SQLTableLineage extends SQLTableCoordinate {
    public static final String STR_TURN_LINE_T2 = "\n\t\t";
    private String alias;
    /**
     * Insertion order is kept so printed field numbers follow the order fields were added.
     * Duplicates are decided by SQLTableField equality.
     */
    private LinkedHashSet<SQLLineageField> fields = new LinkedHashSet<>();
    private String comment;
    private LinkedHashSet<SQLLineageCondition> conditions = new LinkedHashSet<>();
    /**
     * New lineages default to PHYSICAL (0). setTableType takes the raw Integer, so callers pass
     * LineageTableType.getValue results.
     */
    private Integer tableType = LineageTableType.PHYSICAL.getValue();


    public LinkedHashSet<SQLLineageField> getFields() {
        return fields;
    }

    public void addField(SQLLineageField field) {
        this.fields.add(field);
    }

    public void setFields(LinkedHashSet<SQLLineageField> fields) {
        this.fields = fields;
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

    public Integer getTableType() {
        return tableType;
    }

    public void setTableType(Integer tableType) {
        this.tableType = tableType;
    }

    public LinkedHashSet<SQLLineageCondition> getConditions() {
        return conditions;
    }

    public void setConditions(LinkedHashSet<SQLLineageCondition> conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the first field whose name matches fieldName case-insensitively after quote
     * stripping; for example, `Id` finds a field named ID. Returns null when nothing matches or
     * when fields was set to null.
     */
    public SQLLineageField getFieldByName(String fieldName) {
        if (fields == null) {
            return null;
        }
        String unwrapFieldName = unwrapFieldName(fieldName);
        Optional<SQLLineageField> firstOpt = fields.stream()
                .filter(field -> StringUtils.equalsIgnoreCase(field.getFieldName(), unwrapFieldName))
                .findFirst();
        return firstOpt.orElse(null);
    }

    @Override
    public String toString() {
        // Output starts with schema.table and the StatementType.SELECT_TABLE label in brackets,
        // followed by the fields section and then the conditions section.
        StringBuilder sb = new StringBuilder(getTableFullName(this));
        sb.append(" [" + StatementType.SELECT_TABLE + "]");
        sb.append(toFieldString());
        sb.append(toConditionString());
        return sb.toString();
    }

    public String toFieldString() {
        StringBuilder sb = new StringBuilder();
        if (fields == null) {
            return sb.toString();
        }
        if (!fields.isEmpty()) {
            sb.append("\n\tfields:");
            // A one-element array lets the lambda increment the counter, which a local int would
            // not allow; numbering starts at 0.
            int[] index = {0};
            fields.forEach((field) -> {
                sb.append("\n\t\t").append(index[0]).append(".\t").append(field.getFieldName()).append(":");
                index[0]++;
                recursiveToString(sb, field.getDependencies(), 3);
            });
        }
        return sb.toString();
    }

    public String toConditionString() {
        StringBuilder sb = new StringBuilder();
        if (conditions == null) {
            return sb.toString();
        }
        if (!conditions.isEmpty()) {
            sb.append("\n\tconditions:");
            int[] index = {0};
            conditions.forEach((condition) -> {
                String conditionString = condition.getConditionString();
                if (StringUtils.isNotEmpty(conditionString)) {
                    // Newlines become spaces and tabs are removed so a multi-line condition prints
                    // on one line and keeps the tree indentation intact.
                    conditionString = conditionString.replaceAll("\n", " ").replaceAll("\t", "");
                }
                sb.append("\n\t\t").append(index[0]).append(".\t").append(condition.getConditionType())
                        .append(" ").append(conditionString).append(":");
                index[0]++;
                recursiveToString(sb, condition.getDependencies(), 3);
            });
        }
        return sb.toString();
    }

    /**
     * Prints each dependency as index, then schema.table.field, on its own line indented by indent
     * tabs, then recurses into that dependency's own dependencies one tab deeper. For example, a
     * field's source appears at depth 3 and that source's source at depth 4. A set that
     * CollectionUtils.isEmpty accepts ends the branch.
     */
    private void recursiveToString(StringBuilder sb, LinkedHashSet<SQLTableFieldDependency> dependencies, int indent) {
        if (CollectionUtils.isEmpty(dependencies)) {
            return;
        }
        int index = 0;
        for (SQLTableFieldDependency dependency : dependencies) {
            sb.append("\n");
            for (int i = 0; i < indent; i++) {
                sb.append("\t");
            }
            sb.append(index).append(".\t").append(getTableFullName(dependency))
                    .append(".").append(dependency.getFieldName());
            index++;
            recursiveToString(sb, dependency.getDependencies(), indent + 1);
        }
    }

    /**
     * Uses the inherited coordinate string, because this class overrides toString with the full
     * tree.
     */
    public String getFullTableName() {
        return super.toString();
    }

    /**
     * Joins the non-null schema and table names with a dot: schema s and table t give s.t, table t
     * alone gives t, and two nulls give an empty string.
     */
    private String getTableFullName(SQLTableCoordinate tableCoordinate) {
        StringBuilder sb = new StringBuilder();
        if (tableCoordinate.getSchemaName() != null) {
            sb.append(tableCoordinate.getSchemaName());
        }
        if (tableCoordinate.getTableName() != null) {
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(tableCoordinate.getTableName());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SQLTableLineage)) {
            return false;
        }

        // The superclass coordinate equality must hold first. The alias is then compared as well,
        // so the same table under two aliases counts as two lineages.
        if (!super.equals(o)) {
            return false;
        }

        SQLTableLineage that = (SQLTableLineage) o;
        return  Objects.equals(schemaName, that.schemaName)
                && this.tableName.equals(that.tableName)
                && Objects.equals(this.alias, that.alias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), schemaName, tableName, alias);
    }

    /**
     * Matches the stripped name case-insensitively and adds a new field under the stripped name
     * only if none matches. Calls with 'a' and then A therefore return the same instance.
     */
    public SQLLineageField putFieldIfAbsent(String fieldName) {
        String unwrapFieldName = unwrapFieldName(fieldName);
        SQLLineageField searchField = fields.stream()
                .filter(field -> StringUtils.equalsIgnoreCase(field.getFieldName(), unwrapFieldName))
                .findFirst()
                .orElse(null);
        if (searchField == null) {
            SQLLineageField field = createField(unwrapFieldName);
            fields.add(field);
            return field;
        }
        return searchField;
    }

    /**
     * Adds the ALL field without checking for an existing one; whether a second copy is kept
     * depends on SQLTableField equality.
     */
    public SQLLineageField putAllField() {
        SQLLineageField lineageField = SQLLineageField.createAll();
        fields.add(lineageField);
        return lineageField;
    }

    /**
     * Null names are rejected with FieldRuntimeException. If no field matches, a new field named
     * after the stripped name is built with the ALL field's dependencies but is not added to
     * fields, so each such call returns a fresh object. Returns null when there is no ALL field
     * either.
     */
    public SQLLineageField getField(String fieldName) {
        if (fieldName == null) {
            throw new FieldRuntimeException("fieldName is null");
        }
        String unwrapFieldName = unwrapFieldName(fieldName);
        SQLLineageField fieldByName = getFieldByName(unwrapFieldName);
        if (fieldByName != null) {
            return fieldByName;
        }
        return fields.stream()
                .filter(Objects::nonNull)
                .filter(field -> SQLLineageConstants.ALL.equals(field.getFieldName()))
                .findFirst()
                .map(field -> {
                    SQLLineageField lineageField = createField(unwrapFieldName);
                    lineageField.addDependencies(field.getDependencies());
                    return lineageField;
                })
                .orElse(null);
    }

    /**
     * Strips one enclosing pair of single quotes, then backticks, then double quotes, in that
     * order. For example, `"col"` becomes col, but "`col`" becomes `col` because the backtick
     * check runs before the outer double quotes are removed.
     */
    private String unwrapFieldName(String fieldName) {
        String unwrap = com.fr.third.org.apache.commons.lang3.StringUtils.unwrap(fieldName, "'");
        unwrap = com.fr.third.org.apache.commons.lang3.StringUtils.unwrap(unwrap, "`");
        unwrap = com.fr.third.org.apache.commons.lang3.StringUtils.unwrap(unwrap, "\"");
        return unwrap;
    }

    @NotNull
    private SQLLineageField createField(String fieldName) {
        SQLLineageField tableFieldLineageDto = new SQLLineageField();
        tableFieldLineageDto.setFieldName(fieldName);
        return tableFieldLineageDto;
    }


    /**
     * Numeric codes stored in tableType: PHYSICAL is 0 and SELECT is 1.
     */
    public enum LineageTableType {
        PHYSICAL(0),
        SELECT(1),
        ;

        private final int value;

        LineageTableType(int value) {
           this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
