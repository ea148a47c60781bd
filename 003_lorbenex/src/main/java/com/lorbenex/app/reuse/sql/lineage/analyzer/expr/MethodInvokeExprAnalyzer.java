/*
 * Gathers the dependencies of a function call from its arguments. An argument that cannot be
 * resolved to a field is logged at debug level and skipped, so one unknown name does not fail the
 * whole call.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.FieldNotFoundException;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLMethodInvokeExpr;

import java.util.LinkedHashSet;
import java.util.List;

public class MethodInvokeExprAnalyzer extends BaseExprAnalyzer<SQLMethodInvokeExpr> {
    @Override
    public Class<SQLMethodInvokeExpr> getSqlExprType() {
        return SQLMethodInvokeExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLMethodInvokeExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        List<SQLExpr> args = expr.getArguments();
        // Each argument is analysed separately, so a failure in one leaves the results already
        // merged from earlier arguments in place.
        args.forEach(arg -> {
            // Only FieldNotFoundException is caught. For f(a, z), where z is found in no table,
            // the result holds a's dependencies alone. Any other exception still propagates.
            try {
                LinkedHashSet<SQLTableFieldDependency> argDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, arg);
                AnalyzerUtils.mergeTo(dependencies, argDependencies);
            } catch (FieldNotFoundException e) {
                // 无法解析为字段的参数直接忽略
                AppReuseLogger.getLogger().debug("MethodInvokeExprAnalyzer due to " + e.getMessage());
            }
        });
        return dependencies;
    }
}
