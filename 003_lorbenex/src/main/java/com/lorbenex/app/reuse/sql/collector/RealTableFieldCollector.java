/*
 * Walks SQL lineage trees and records which columns of each real table are used by SELECT-type
 * lineages, in both output fields and conditions. collect() expands each field's and condition's
 * dependency tree down to leaves that name a table, turns each leaf into a RealTableField, and
 * merges it into one map keyed by schema and table. Call collect() before getTable and getFields,
 * which only read that map. A "*" in a table's set stands for all of its columns.
 */
package com.lorbenex.app.reuse.sql.collector;

import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageCondition;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.finebi.cbb.utils.CollectionUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealTableFieldCollector {
    private final List<SQLTableLineage> sqlTableLineages = new ArrayList<>();
    /**
     * Keys are the unquoted table name, prefixed with the unquoted schema and "__DELIMITER__" when
     * a schema is present. Values are the column names used from that table.
     */
    private final Map<String, Set<String>> fields = new HashMap<>();
    private static final String ALL = "*";

    public RealTableFieldCollector(SQLTableLineage sqlTableLineage) {
        sqlTableLineages.add(sqlTableLineage);
    }

    public RealTableFieldCollector(Collection<SQLTableLineage> sqlTableLineage) {
        sqlTableLineages.addAll(sqlTableLineage);
    }

    public RealTableFieldCollector collect() {
        for (SQLTableLineage sqlTableLineage : sqlTableLineages) {
            // Lineages of any other table type contribute nothing.
            if (sqlTableLineage.getTableType() == SQLTableLineage.LineageTableType.SELECT.getValue()) {
                // 判断field
                LinkedHashSet<SQLLineageField> queryFields = sqlTableLineage.getFields();
                for (SQLLineageField sqlLineageField : queryFields) {
                    Set<RealTableField> realTableFields = getRealFieldFromLineage(sqlLineageField);
                    realTableFields.forEach(this::collectField);
                }
                // 判断 condition
                LinkedHashSet<SQLLineageCondition> conditions = sqlTableLineage.getConditions();
                for (SQLLineageCondition condition : conditions) {
                    Set<RealTableField> realFieldFromCondition = getRealFieldFromCondition(condition);
                    realFieldFromCondition.forEach(this::collectField);
                }
            }
        }
        return this;
    }

    /**
     * When the table's existing set already holds "*", the set is cut back to just "*" and the new
     * names are dropped; otherwise the new names are added. For example, {"*"} merged with {"b"}
     * stays {"*"}, while {"a"} merged with {"*"} becomes {"a","*"} and collapses to {"*"} on the
     * next merge.
     */
    private void collectField(RealTableField realField) {
        String schemaTableName = getFullTableName(realField);
        Set<String> exist = fields.get(schemaTableName);
        if (exist == null) {
            fields.put(schemaTableName, realField.getFields());
        } else if (exist.contains(ALL)) {
            exist.removeIf(f -> !AssistUtils.equals(ALL, f));
        } else {
            exist.addAll(realField.getFields());
        }
    }

    /**
     * For schema "s" and table "t" this gives "s__DELIMITER__t"; an empty or null schema gives
     * just "t". The schema is unquoted only when it is non-empty, but the table name is always
     * passed to getNameWithoutQuota.
     */
    private String getFullTableName(RealTableField realField) {
        StringBuilder builder = new StringBuilder();
        String schemaName = realField.getSchemaName();
        String schemaNameWithoutQuota = StringUtils.isNotEmpty(schemaName) ? SQLParser.getNameWithoutQuota(schemaName) : schemaName;
        if (StringUtils.isNotEmpty(schemaNameWithoutQuota)) {
            builder.append(schemaNameWithoutQuota);
            builder.append("__DELIMITER__");
        }
        String tableName = realField.getTableName();
        String tableNameWithoutQuota = SQLParser.getNameWithoutQuota(tableName);
        builder.append(tableNameWithoutQuota);
        return builder.toString();
    }

    /**
     * Each top-level dependency starts with a null parent, so a bare "*" leaf at this level means
     * all columns of its table.
     */
    private Set<RealTableField> getRealFieldFromCondition(SQLLineageCondition condition) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = condition.getDependencies();

        Set<RealTableField> tables = new LinkedHashSet<>();
        for (SQLTableFieldDependency dependency : dependencies) {
            collectTableFromDependencies(dependency, null, tables);
        }
        return tables;
    }


    private Set<RealTableField> getRealFieldFromLineage(SQLLineageField sqlLineageField) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = sqlLineageField.getDependencies();
        Set<RealTableField> tables = new LinkedHashSet<>();
        for (SQLTableFieldDependency dependency : dependencies) {
            collectTableFromDependencies(dependency, null, tables);
        }
        return tables;
    }

    /**
     * Recurses through child dependencies and treats a dependency with no children as a leaf.
     * Leaves without a table name are dropped. A leaf that yields no field name takes "*" at the
     * top level, or its parent dependency's field name when nested. For example, a nested leaf t.*
     * under a parent field "amount" records {"amount"} for t.
     */
    private void collectTableFromDependencies(SQLTableFieldDependency sqlTableFieldDependency, SQLTableFieldDependency parent, Set<RealTableField> collector) {
        if (CollectionUtils.isEmpty(sqlTableFieldDependency.getDependencies())) {
            if (StringUtils.isNotEmpty(sqlTableFieldDependency.getTableName())) {
                // 叶子节点  这里 field name 可能为空，的确需要map
                RealTableField field = createField(sqlTableFieldDependency);
                if (CollectionUtils.isEmpty(field.getFields())) {
                    if (parent == null) {
                        field.addField(ALL);
                    } else {
                        field.addField(parent.getFieldName());
                    }
                }
                collector.add(field);
            }
        } else {

            for (SQLTableFieldDependency dependency : sqlTableFieldDependency.getDependencies()) {
                // 判定有没有 table name
                collectTableFromDependencies(dependency, sqlTableFieldDependency, collector);
            }
        }
    }

    /**
     * A "*" field name is deliberately left out, so that collectTableFromDependencies can
     * substitute either "*" or the parent's field name.
     */
    public RealTableField createField(SQLTableFieldDependency sqlTableFieldDependency) {
        RealTableField realTableField = new RealTableField();
        realTableField.setSchemaName(sqlTableFieldDependency.getSchemaName());
        realTableField.setTableName(sqlTableFieldDependency.getTableName());
        if (AssistUtils.equals(sqlTableFieldDependency.getFieldName(), ALL)) {
            return realTableField;
        }
        realTableField.addField(sqlTableFieldDependency.getFieldName());
        return realTableField;
    }

    /**
     * Returns the map's live key view, so later collect() calls show up in it.
     */
    public Set<String> getTable() {
        return fields.keySet();
    }

    /**
     * An unknown table gets a fresh empty set that is not stored in the map, so changes made to it
     * are lost.
     */
    public Set<String> getFields(String table) {
        return fields.getOrDefault(table, new HashSet<>());
    }

}
