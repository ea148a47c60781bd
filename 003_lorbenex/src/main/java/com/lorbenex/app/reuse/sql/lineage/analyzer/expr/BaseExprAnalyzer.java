/*
 * Base for expression analyzers, with helpers that turn lineage fields into dependencies. The
 * one-field form builds a single dependency through the shared context, named after the field and
 * carrying the field's own dependencies. The table form applies this to every field of a lineage,
 * such as a subquery's output, and collects the results in field order.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.analyzer.ExprAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public abstract class BaseExprAnalyzer<T extends SQLExpr> extends BaseLineageAnalyzerHolder implements ExprAnalyzer<T> {
    
    protected LinkedHashSet<SQLTableFieldDependency> constructDependencies(SQLTableLineage tableLineage, SQLLineageField field) {
        // A null field yields an empty set, so callers can merge the result without checking for
        // null.
        if (field == null) {
            return new LinkedHashSet<>();
        }
        // The context binds the dependency to tableLineage, and the field's dependencies are added
        // to it, so lineage runs on through intermediate tables.
        SQLTableFieldDependency tableFieldDependencyDto = lineageContext.createFieldDependency(tableLineage);
        tableFieldDependencyDto.setFieldName(field.getFieldName());
        tableFieldDependencyDto.addDependencies(field.getDependencies());
        LinkedHashSet<SQLTableFieldDependency> constructDependencies = new LinkedHashSet<>();
        constructDependencies.add(tableFieldDependencyDto);
        return constructDependencies;
    }
    
    @NotNull
    protected LinkedHashSet<SQLTableFieldDependency> constructDependencies(SQLTableLineage subQueryLineage) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        // A subquery with output fields x and y yields dependencies for x then y, both bound to
        // subQueryLineage; a lineage with no fields yields an empty set.
        for (SQLLineageField field : subQueryLineage.getFields()) {
            LinkedHashSet<SQLTableFieldDependency> subQueryFieldDependencies = constructDependencies(subQueryLineage, field);
            dependencies.addAll(subQueryFieldDependencies);
        }
        return dependencies;
    }
}
