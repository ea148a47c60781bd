/*
 * Expression analyzer for SQL variable-reference nodes. getSqlExprType names SQLVariantRefExpr as
 * the node type it handles. analyse returns no dependency set for such a node, so a variable
 * reference adds no table-field lineage.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLVariantRefExpr;

import java.util.LinkedHashSet;

public class VariantRefExprAnalyzer extends BaseExprAnalyzer<SQLVariantRefExpr> {

    @Override
    public Class<SQLVariantRefExpr> getSqlExprType() {
        return SQLVariantRefExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLVariantRefExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {

        return null;
    }
}
