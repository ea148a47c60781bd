/*
 * Builds the lineage of a UNION-style query as a new select table whose fields are matched by
 * position across its branches. Every branch query is analysed with the same outer block, null
 * results are dropped, and the remaining branches must all have the same field count. The first
 * branch supplies the output field names. Each output field then gets one dependency per branch,
 * pointing at that branch's field in the same position.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.query;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.LineageRuntimeException;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLUnionQuery;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 解析union查询语句
 *
 */
public class UnionQueryAnalyzer extends BaseQueryAnalyzer<SQLUnionQuery> {
    private static final AppReuseLogger LOGGER = AppReuseLogger.getLogger();

    @Override
    public Class<SQLUnionQuery> getSelectQueryType() {
        return SQLUnionQuery.class;
    }

    @Override
    public SQLTableLineage analyse(SQLUnionQuery sqlUnionQuery, LineageAnalyzeBlock lineageAnalyzeBlock) {
        SQLTableLineage newTable = lineageContext.createSelectTableLineage();
        newTable.setTableType(SQLTableLineage.LineageTableType.SELECT.getValue());
        // relation tables
        List<SQLTableLineage> relationTables = sqlUnionQuery.getRelations()
                .stream()
                .map(query -> lineageAnalyzer.analyseQuery(query, lineageAnalyzeBlock))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // operator
        sqlUnionQuery.getOperator();
        // check relation tables
        checkRelations(relationTables);
        List<SQLLineageField> fields = new ArrayList<>();
        // init fields
        initFields(relationTables, newTable, fields);
        // full dependencies
        fullDependencies(relationTables, fields);
        return newTable;
    }

    /**
     * Compares each branch's field count with the previous one, and the first branch only sets the
     * baseline. For example, counts 3, 3, 2 throw at the third branch, and zero or one branch
     * always passes.
     */
    private static void checkRelations(List<SQLTableLineage> relationTables) {
        int lastColumnCount = -1;
        for (SQLTableLineage relationTable : relationTables) {
            if (lastColumnCount != -1 && lastColumnCount != relationTable.getFields().size()) {
                throw new LineageRuntimeException("union query column count not match!");
            }
            lastColumnCount = relationTable.getFields().size();
        }
    }

    /**
     * 根据第一张relationTables拷贝字段到newTable
     */
    private void initFields(List<SQLTableLineage> relationTables, SQLTableLineage newTable, List<SQLLineageField> fields) {
        // Each field of the first branch yields an output field of the same name plus a dependency
        // that names the branch table and field and carries that field's own dependencies. The
        // fields list keeps the output fields in branch order so later branches can be matched by
        // index.
        SQLTableLineage relationTable = relationTables.get(0);
        if (relationTable == null) {
            throw new LineageRuntimeException("union query relation table is null!");
        }

        LinkedHashSet<SQLLineageField> relationFields = relationTable.getFields();
        for (SQLLineageField relationField : relationFields) {
            SQLLineageField newField = newTable.putFieldIfAbsent(relationField.getFieldName());
            SQLTableFieldDependency dependency = lineageContext.createFieldDependency(relationTable);
            dependency.setFieldName(relationField.getFieldName());
            dependency.addDependencies(relationField.getDependencies());
            newField.addDependency(dependency);
            fields.add(newField);
        }
    }

    private void fullDependencies(List<SQLTableLineage> relationTables, List<SQLLineageField> fields) {
        // Starts at index 1 because the first branch was already linked in initFields.
        for (int i = 1; i < relationTables.size(); i++) {
            SQLTableLineage relationTable = relationTables.get(i);
            if (relationTable == null) {
                throw new LineageRuntimeException("union query relation table is null!");
            }
            LinkedHashSet<SQLLineageField> relationFields = relationTable.getFields();
            int fieldIndex = 0;
            // The nth field of each later branch is added to the nth output field, relying on
            // LinkedHashSet iteration order. For SELECT a, b ... UNION SELECT c, d, the dependency
            // for c joins output field a and the one for d joins b. The equal counts checked
            // earlier keep fieldIndex within the fields list.
            for (SQLLineageField relationField : relationFields) {
                SQLLineageField newField = fields.get(fieldIndex);
                SQLTableFieldDependency dependency = lineageContext.createFieldDependency(relationTable);
                dependency.setFieldName(relationField.getFieldName());
                dependency.addDependencies(relationField.getDependencies());
                newField.addDependency(dependency);
                fieldIndex++;
            }
        }
    }

}
