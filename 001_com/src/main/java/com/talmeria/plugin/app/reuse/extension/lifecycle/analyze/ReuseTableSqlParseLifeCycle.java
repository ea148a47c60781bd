/*
 * Rebuilds each business analysis's database tables after analysis, for exports whose type option
 * is "2". The after hook gathers every SQL-prepare table from all analyses and hands them to one
 * FRSqlParseTableManager, which registers and parses them together. updateTable then rewrites each
 * analysis's table set: database tables are taken out and put back grouped by table id, with each
 * prepare table replaced by the tables parsed from its SQL. Two tables that end up with the same
 * id are merged into one table holding the union of their columns, and they must share a
 * connection key.
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.analyze;

import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.core.analyze.AnalyzeContext;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.table.parse.DBSqlParsedReuseTable;
import com.lorbenex.app.reuse.core.extension.lifecycle.ExportAnalyzeLifeCycle;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.finebi.cbb.utils.CollectionUtils;
import com.fr.cbb.dialect.entity.Column;
import com.talmeria.plugin.app.reuse.data.table.FRSqlParsedReuseTable;
import com.talmeria.plugin.app.reuse.data.table.SqlParsePrepareTable;
import com.talmeria.plugin.app.reuse.data.table.manager.FRSqlParseTableManager;
import com.talmeria.plugin.app.reuse.exception.TableConflictException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ReuseTableSqlParseLifeCycle implements ExportAnalyzeLifeCycle {
    @Override
    public void before(AnalyzeContext analyzeContext) {

    }

    @Override
    public void after(AnalyzeContext analyzeContext) {
        minimizeTableFields(analyzeContext);
    }

    @Override
    public boolean accept(AnalyzeContext analyzeContext) {
        ReuseExportOptions options = analyzeContext.getExportBean().getOptions();
        // An absent export type defaults to the empty string, so a missing key never matches "2".
        return null != options && "2".equals(options.optOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, ""));
    }

    private void minimizeTableFields(AnalyzeContext analyzeContext) {
        // Collecting into a Set means a prepare table referenced by several analyses is registered
        // only once, as judged by its equals and hashCode.
        Set<SqlParsePrepareTable> prepareTableSet = analyzeContext.getBizAnalysisMap()
                .values().stream()
                .map(BizExportAnalysis::getDataAnalysis)
                .map(DataAnalysis::getTables)
                .flatMap(Collection::stream)
                .filter(reuseTable -> reuseTable instanceof SqlParsePrepareTable)
                .map(reuseTable -> (SqlParsePrepareTable) reuseTable)
                .collect(Collectors.toSet());
        // When no analysis holds a prepare table, nothing is parsed and every table set is left
        // exactly as analysis produced it.
        if (CollectionUtils.isNotEmpty(prepareTableSet)) {
            FRSqlParseTableManager sqlParseTableManager = new FRSqlParseTableManager();
            sqlParseTableManager.registerAll(prepareTableSet);
            // 解析
            sqlParseTableManager.parse();
            // 更新最终解析结果
            updateTable(analyzeContext, sqlParseTableManager);
        }
    }

    /**
     * Runs only after parse(), because getParsedTables reads the parse results by prepare-table
     * id.
     */
    private void updateTable(AnalyzeContext analyzeContext, FRSqlParseTableManager sqlParseTableManager) {
        Map<String, BizExportAnalysis> bizAnalysisMap = analyzeContext.getBizAnalysisMap();
        for (Map.Entry<String, BizExportAnalysis> analysisEntry : bizAnalysisMap.entrySet()) {
            Set<ReuseTable> tables = analysisEntry.getValue().getDataAnalysis().getTables();
            // The map is fresh for each analysis, so tables are merged only within one analysis
            // and never across two.
            Map<String, DBReuseTable> dbTables = new HashMap<>();
            Iterator<ReuseTable> iterator = tables.iterator();
            while (iterator.hasNext()) {
                ReuseTable reuseTable = iterator.next();
                if (reuseTable instanceof DBReuseTable) {
                    DBReuseTable dbTable = (DBReuseTable) reuseTable;
                    // A prepare table is not kept itself; only the tables parsed from its SQL go
                    // into the map.
                    if (reuseTable instanceof SqlParsePrepareTable) {
                        SqlParsePrepareTable prepareTable = (SqlParsePrepareTable) reuseTable;
                        Set<FRSqlParsedReuseTable> sqlParsedTables = sqlParseTableManager.getParsedTables(prepareTable.getId());
                        for (FRSqlParsedReuseTable sqlParsedTable : sqlParsedTables) {
                            mergeDBTable(sqlParsedTable, dbTables);
                        }
                    } else {
                        mergeDBTable(dbTable, dbTables);
                    }
                    // Removing through the iterator avoids a ConcurrentModificationException;
                    // tables that are not DBReuseTable stay in the set untouched.
                    iterator.remove();
                }
            }
            // Merged tables are added back only after the loop, because adding while iterating
            // would break the iterator.
            tables.addAll(dbTables.values());
        }
    }

    /**
     * With columns x,y already stored under an id and columns y,z arriving under the same id, the
     * stored result is a new finished table with x,y,z, where y is the arriving table's column.
     * Name, schema and connection come from the arriving table.
     */
    private static void mergeDBTable(final DBReuseTable dbTable, final Map<String, DBReuseTable> finalTables) {
        // fix() runs before getId(), so the id used as the map key is the one read after fix().
        dbTable.fix();
        String tableId = dbTable.getId();
        if (finalTables.containsKey(tableId)) {
            DBReuseTable aTable = finalTables.get(tableId);
            DBReuseTable bTable = dbTable;
            if (!Objects.equals(aTable.getConnection().getKey(), bTable.getConnection().getKey())) {
                // The same id on two different connections cannot be merged, so the whole update
                // stops with this exception.
                throw new TableConflictException(tableId);
            }
            List<Column> aColumns = getColumns(aTable);
            List<Column> bColumns = getColumns(bTable);
            Map<String, Column> mergeColumns = new HashMap<>();
            aColumns.forEach(column -> mergeColumns.put(column.getName(), column));
            // The second put wins on a name clash. Column order is not kept, because the values
            // come from a HashMap.
            bColumns.forEach(column -> mergeColumns.put(column.getName(), column));
            DBSqlParsedReuseTable parsedTable = new DBSqlParsedReuseTable(
                    dbTable.getConnection(),
                    dbTable.getDatabaseName(),
                    dbTable.getSchemaName(),
                    dbTable.getTableName(),
                    dbTable.getDatabaseType()
            );
            parsedTable.setColumnList(new ArrayList<>(mergeColumns.values()));
            parsedTable.markFinished();
            finalTables.put(tableId, parsedTable);
        } else {
            finalTables.put(tableId, dbTable);
        }
    }

    /**
     * A failed column lookup is logged only at debug level and yields an empty list, so a merge
     * keeps just the other table's columns.
     */
    private static List<Column> getColumns(final DBReuseTable table) {
        try {
            return table.getColumnInfo();
        } catch (Exception e) {
            AppReuseLogger.getLogger().debug("get column failed", e);
        }
        return new ArrayList<>();
    }
}
