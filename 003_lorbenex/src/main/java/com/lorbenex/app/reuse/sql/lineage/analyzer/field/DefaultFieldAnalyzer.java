/*
 * Field analyzer registered for the base SQLExpr type, and the target PropertyFieldAnalyzer
 * delegates to for non-star columns. It derives an output name from the expression. It then marks
 * the field as a constant or attaches the table-field dependencies found by the shared expression
 * analysis. The result is always a one-element set.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.field;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLCastExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLPropertyExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLValuableExpr;
import com.fr.third.guava.collect.Sets;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 默认字段实现器
 */
public class DefaultFieldAnalyzer extends BaseFieldAnalyzer<SQLExpr> {

    private static final Set<String> HIVE_FUN_SET;

    static {
        HIVE_FUN_SET = Sets.newHashSet("CURRENT_TIMESTAMP");
    }

    @Override
    public Class<SQLExpr> getSelectFieldType() {
        return SQLExpr.class;
    }

    @Override
    public LinkedHashSet<SQLLineageField> analyse(SQLExpr selectFieldExpr, SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock) {

        String fieldName;
        // For a qualified a.b only the column part b becomes the name.
        if (selectFieldExpr instanceof SQLPropertyExpr) {
            fieldName = ((SQLPropertyExpr) selectFieldExpr).getName();
        } else if (selectFieldExpr instanceof SQLCastExpr) {
            // A cast is named by the text of its parent node instead of its own text.
            fieldName = selectFieldExpr.getParent().toString();
        } else {
            fieldName = selectFieldExpr.toString();
        }
        // Every branch's name passes through the same formatter, so naming rules stay consistent
        // across expression kinds.
        fieldName = AnalyzerUtils.formatFieldName(fieldName);

        SQLLineageField fieldLineageDto = new SQLLineageField();
        // Literal values carry no column references, so they are marked valuable without running
        // the expression analysis.
        if (selectFieldExpr instanceof SQLValuableExpr) {
            fieldLineageDto.setFieldName(fieldName);
            fieldLineageDto.setValuable(true);
        } else {
            fieldLineageDto.setFieldName(fieldName);
            LinkedHashSet<SQLTableFieldDependency> dependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, selectFieldExpr);
            // An expression whose analysis finds no dependencies is marked valuable like a
            // literal, so a field is never given an empty dependency set here.
            if (CollectionUtils.isEmpty(dependencies)) {
                fieldLineageDto.setValuable(true);
            } else {
                fieldLineageDto.setDependencies(dependencies);
            }
        }
        LinkedHashSet<SQLLineageField> fieldLineages = new LinkedHashSet<>();
        fieldLineages.add(fieldLineageDto);
        return fieldLineages;
    }
}
