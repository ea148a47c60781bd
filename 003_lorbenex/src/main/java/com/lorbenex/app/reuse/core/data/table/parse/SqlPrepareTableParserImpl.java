/*
 * Parses a prepared dataset's SQL into the real tables and fields it reads. parse delegates to
 * doParse. It logs any exception as a warning and returns a failed result, so it never throws to
 * its caller. doParse maps the table's database type to a Druid DbType and converts the dataset
 * SQL, with its parameter providers, into statements. It runs every statement through one lineage
 * analyzer, which looks up table metadata through a query service on the table's connection. It
 * then collects the real tables and their fields from the analyzer's lineage map into a succeeded
 * result.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

import com.lorbenex.app.reuse.core.data.table.DBTypePair;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.sql.StatementWrapper;
import com.lorbenex.app.reuse.sql.collector.RealTableFieldCollector;
import com.lorbenex.app.reuse.sql.lineage.analyzer.SQLLineageAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableQueryService;
import com.lorbenex.app.reuse.sql.lineage.impl.SQLLineageAnalyzerImpl;
import com.lorbenex.app.reuse.sql.service.FormulaParseService;
import com.finebi.cbb.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.alibaba.druid.DbType;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlPrepareTableParserImpl implements SqlPrepareTableParser {
    private final FormulaParseService formulaParseService = FormulaParseService.Holder.get();

    @Override
    public SqlParseResult parse(SqlParsePrepareTable table) {
        try {
            return doParse(table);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("sql parse failed for table : " + table.getFullName(), e);
            return SqlParseResult.createFailed(table.getFullName(), e);
        }
    }

    private SqlParseResult doParse(SqlParsePrepareTable table) {
        DbType dbType = getDbType(table.getDatabaseType());
        DBTableQueryService tableQueryService = new ReuseDBQueryServiceImpl(table.getDatabaseType(), table.getConnection(),
                table.getDatabaseName());
        // One analyzer serves all statements, so its context holds lineage gathered from every
        // statement by the time the map is read below.
        SQLLineageAnalyzer sqlLineageAnalyzer = new SQLLineageAnalyzerImpl().enableTableQueryService(tableQueryService);
        SqlMetaInfo sqlMetaInfo = table.getSqlMetaInfo();
        // parse table lineage
        Set<SQLTableLineage> sqlTableLineages = new LinkedHashSet<>();
        List<StatementWrapper> sqlStatements = formulaParseService.sqlConvert(sqlMetaInfo.getDataSetSql(),
                sqlMetaInfo.getParameterProviders(), dbType);
        // An empty conversion result counts as a failure; parse catches this exception and reports
        // a failed result for the table.
        if (CollectionUtils.isEmpty(sqlStatements)) {
            throw new IllegalStateException("sql convert exist error for fr sql : \n" +
                    table.getSqlMetaInfo().getDataSetSql());
        }
        for (StatementWrapper sqlStatement : sqlStatements) {
            sqlLineageAnalyzer.analyseStatement(sqlStatement.getSqlStatement());
        }
        Map<String, SQLTableLineage> lineageMap = sqlLineageAnalyzer.getContext().getLineageMap();
        // collect real tables and their fields
        RealTableFieldCollector collector =
                new RealTableFieldCollector(lineageMap.values()).collect();
        SqlParseResult succeed = SqlParseResult.createSucceed(table.getFullName(), sqlTableLineages);
        // Each real table found by the collector becomes one result entry, mapped to the fields
        // collected for that table.
        for (String realTable : collector.getTable()) {
            succeed.putResult(realTable, collector.getFields(realTable));
        }
        return succeed;
    }

    private DbType getDbType(DatabaseType databaseType) {
        DBTypePair pair = DBTypePair.parseByDatabaseType(databaseType);
        // A type with no pair, or a pair without a Druid type, is rejected here; parse turns the
        // exception into a failed result.
        if (pair == null || pair.getDbType() == null) {
            throw new UnsupportedOperationException("Unsupported database type: " + databaseType);
        }
        return pair.getDbType();
    }
}
