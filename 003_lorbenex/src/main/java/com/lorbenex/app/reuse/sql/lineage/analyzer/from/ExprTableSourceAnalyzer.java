/*
 * Turns a named table in a FROM clause into a one-table block. A schema-qualified name is always
 * looked up as a physical table through the lineage context. A bare name first reuses a same-named
 * table already in the parent block, and only otherwise queries a physical table with no schema.
 * The source's alias is then set on whichever lineage was chosen.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.from;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.db.TableQueryInfo;
import com.lorbenex.app.reuse.sql.lineage.exceptions.LineageNotSupportException;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLIdentifierExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLPropertyExpr;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLExprTableSource;
import com.fr.third.springframework.beans.factory.annotation.Autowired;

public class ExprTableSourceAnalyzer extends BaseTableSourceAnalyzer<SQLExprTableSource> {

    private static final AppReuseLogger logger = AppReuseLogger.getLogger();

    @Autowired
    @Override
    public Class<SQLExprTableSource> getTableSourceType() {
        return SQLExprTableSource.class;
    }

    /**
     * 普通FROM表
     */
    @Override
    public LineageAnalyzeBlock analyse(SQLExprTableSource tableSource, LineageAnalyzeBlock parentBlock) {
        LineageAnalyzeBlock block = new LineageAnalyzeBlock();
        SQLExpr expr = tableSource.getExpr();
        SQLTableLineage tableLineage;
        if (expr instanceof SQLPropertyExpr) {
            SQLPropertyExpr propertyExpr = (SQLPropertyExpr) expr;
            String tableName = propertyExpr.getName();
            SQLExpr owner = propertyExpr.getOwner();
            String schemaName;
            // For a.b.c the owner a.b is itself qualified and only b is used as the schema; for a
            // two-part name the owner's text is the schema.
            if (owner instanceof SQLPropertyExpr) {
                schemaName = ((SQLPropertyExpr) owner).getName();
            } else {
                schemaName = owner.toString();
            }
            // from a.b 到数据库中找一次a.b
            tableLineage = lineageContext.createPhysicalTableLineageWithQuery(TableQueryInfo.create(schemaName, tableName));
        } else if (expr instanceof SQLIdentifierExpr) {
            SQLIdentifierExpr identifierExpr = (SQLIdentifierExpr) expr;
            String tableName = identifierExpr.getName();
            // 优先使用父块中已存在的同名表
            SQLTableLineage existLineage = parentBlock.get(tableName);
            if (existLineage != null) {
                tableLineage = existLineage;
            } else {
                TableQueryInfo tableQueryInfo = TableQueryInfo.create(null, tableName);
                tableLineage = lineageContext.createPhysicalTableLineageWithQuery(tableQueryInfo);
                tableLineage.setTableName(tableName);
            }
        } else {
            // Any other expression kind is rejected with its class name in the message.
            throw new LineageNotSupportException(expr.getClass().getName());
        }
        // A lineage reused from the parent block is the same object, not a copy, so the alias is
        // set on that shared lineage.
        tableLineage.setAlias(tableSource.getAlias());
        block.add(tableLineage);
        return block;
    }

}
