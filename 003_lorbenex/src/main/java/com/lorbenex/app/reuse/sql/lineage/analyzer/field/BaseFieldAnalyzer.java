/*
 * Shared base for select-field analyzers that turns the columns of source tables into output
 * fields. Each source column becomes a new field whose single dependency points at the source
 * table and column name and inherits that column's own dependencies, so lineage chains through
 * nested queries. The block-wide builder collects fields from every non-null table in the block.
 * Insertion order follows the tables, then their columns.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.field;

import com.lorbenex.app.reuse.sql.lineage.analyzer.SelectFieldAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFieldAnalyzer<T extends SQLExpr> extends BaseLineageAnalyzerHolder implements SelectFieldAnalyzer<T> {

    /**
     * True when the lineage object holds no fields; callers then fall back to a block-wide rebuild
     * or a star marker instead of copying columns.
     */
    protected boolean isEmptyTable(SQLTableLineage table) {
        return table.getFields().isEmpty();
    }

    /**
     * 根据块中的所有表构建select *
     */
    protected LinkedHashSet<SQLLineageField> constructFields(LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLLineageField> fields = new LinkedHashSet<>();
        LinkedHashSet<SQLTableLineage> tables = lineageAnalyzeBlock.getTableLineages();
        // Null entries in the block's table set are dropped so the per-table builder is never
        // handed null.
        List<SQLTableLineage> nonNullTables = tables.stream().filter(Objects::nonNull).collect(Collectors.toList());
        for (SQLTableLineage fromTables : nonNullTables) {
            fields.addAll(constructFields(fromTables));
        }
        return fields;
    }

    /**
     * 构建select字段,根据单个表的字段构建
     */
    protected LinkedHashSet<SQLLineageField> constructFields(SQLTableLineage fromTable) {
        LinkedHashSet<SQLLineageField> fields = new LinkedHashSet<>();
        LinkedHashSet<SQLLineageField> fromFields = fromTable.getFields();
        for (SQLLineageField fromField : fromFields) {
            // A fresh dependency per column points at fromTable, records the column name and
            // inherits the column's upstream dependencies: if t.a depends on s.x, the new field
            // depends on t.a, which in turn carries s.x.
            SQLTableFieldDependency fromDependency = lineageContext.createFieldDependency(fromTable);
            fromDependency.setFieldName(fromField.getFieldName());
            fromDependency.addDependencies(fromField.getDependencies());
            LinkedHashSet<SQLTableFieldDependency> fromDependencies = new LinkedHashSet<>();
            fromDependencies.add(fromDependency);
            SQLLineageField subField = deriveField(fromField, fromDependencies);
            fields.add(subField);
        }
        return fields;
    }

    /**
     * 从父节点中推导出字段
     * 用于处理  字段重新赋值的情况
     */
    @NotNull
    protected SQLLineageField deriveField(SQLLineageField fromField,
                                          LinkedHashSet<SQLTableFieldDependency> fromDependencies) {
        // Metadata is copied from fromField but its dependencies are not; the new field points
        // only at the dependencies passed in.
        SQLLineageField field = new SQLLineageField();
        field.setDependencies(fromDependencies);
        field.setFieldType(fromField.getFieldType());
        field.setValuable(fromField.getValuable());
        field.setComment(fromField.getComment());
        field.setFieldName(fromField.getFieldName());
        field.setDataType(fromField.getDataType());
        return field;
    }
}
