/*
 * Parses SQL text for the given dialect and runs a lineage analysis on each statement, reading its
 * context's lineage map. Nothing is returned.
 */
package com.lorbenex.app.reuse.sql.lineage.utils;

import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContext;
import com.lorbenex.app.reuse.sql.lineage.impl.SQLLineageAnalyzerImpl;
import com.fr.third.alibaba.druid.DbType;
import com.fr.third.alibaba.druid.sql.SQLUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;

import java.util.List;

public class LineageUtils {

    public static void analyze(String sql, DbType dbType) {
        List<SQLStatement> sqlStatements = SQLUtils.parseStatements(sql, dbType);
        for (SQLStatement sqlStatement : sqlStatements) {
            // A new analyzer is created per statement, so each statement is analysed with its own
            // instance and context.
            SQLLineageAnalyzerImpl sqlLineageAnalyzer = new SQLLineageAnalyzerImpl();
            sqlLineageAnalyzer.analyseStatement(sqlStatement);
            LineageAnalyzeContext context = sqlLineageAnalyzer.getContext();
            context.getLineageMap();
        }
    }

}
