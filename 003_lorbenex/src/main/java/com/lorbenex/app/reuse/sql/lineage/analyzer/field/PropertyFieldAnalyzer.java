/*
 * Analyzes owner-qualified select items such as t.col and t.*. For t.* it looks the owner up in
 * the block and expands that table's known fields, or returns a star marker when none are known.
 * Any other qualified column goes to the default field analyzer taken from the lineage context.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.field;

import com.lorbenex.app.reuse.sql.lineage.analyzer.SelectFieldAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContext;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableService;
import com.lorbenex.app.reuse.sql.lineage.exceptions.TableNotFoundException;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLPropertyExpr;

import java.util.LinkedHashSet;

/**
 * 字段处理器
 * select * 的处理或者a.b 字段的处理
 */
public class PropertyFieldAnalyzer extends BaseFieldAnalyzer<SQLPropertyExpr> {

    public static final String ALL_FIELDS = "*";
    private DBTableService lineageTableService;
    private SelectFieldAnalyzer defaultFieldAnalyser;

    @Override
    public void setLineageContext(LineageAnalyzeContext lineageContext) {
        super.setLineageContext(lineageContext);
    }

    @Override
    public Class<SQLPropertyExpr> getSelectFieldType() {
        return SQLPropertyExpr.class;
    }

    @Override
    public LinkedHashSet<SQLLineageField> analyse(SQLPropertyExpr selectFieldExpr,
                                                  SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock) {

        String fieldName = selectFieldExpr.getName();
        if (ALL_FIELDS.equals(fieldName)) {
            // a.*
            LinkedHashSet<SQLLineageField> fields = new LinkedHashSet<>();
            String tableOrAlias = selectFieldExpr.getOwnernName();
            // The owner text is looked up exactly as written, so it must match an entry registered
            // in the block; a miss raises TableNotFoundException rather than returning an empty
            // set.
            SQLTableLineage fromTable = lineageAnalyzeBlock.getTable(tableOrAlias);
            if (fromTable == null) {
                throw new TableNotFoundException(tableOrAlias + " is not found");
            }
            // With no known fields on the owner, a star marker is added to a new
            // field set, and that set is returned.
            if (isEmptyTable(fromTable)) {
                SQLLineageField lineageField = SQLLineageField.createAll();
                fields.add(lineageField);
                return fields;
            }
            // Unlike a bare *, only the named owner's fields are copied, so t.* in a join yields
            // just t's columns.
            return constructFields(fromTable);

        } else {

            // Non-star columns reuse the default analyzer, which keeps only the column part of
            // t.col as the field name.
            return getDefaultFieldAnalyser().analyse(selectFieldExpr, tableLineage, lineageAnalyzeBlock);
        }

    }

    /**
     * Resolved lazily from lineageContext on first use, so the context must be set before the
     * first non-star column is analysed; the result is then cached.
     */
    public SelectFieldAnalyzer getDefaultFieldAnalyser() {
        if (defaultFieldAnalyser == null) {
            defaultFieldAnalyser = lineageContext.getDefaultFieldAnalyser();
        }
        return defaultFieldAnalyser;
    }


}
