/*
 * Parses a batch of registered SQL-backed prepare tables once and works out which real database
 * tables, and which of their columns, each one depends on. Callers register prepare tables and
 * then call parse. parse runs three steps in order: beforeParse, then parseAll, which parses every
 * table on a shared pool, then afterParse, which builds the parsed tables and finalizes their
 * columns. Each parsed table is stored in parsedTables under a connection-plus-name id.
 * prepareIdMap links every prepare table to those ids. Names that fail the real-table test go to
 * fakeTables and are skipped from then on. None of the maps are synchronized, so the whole
 * sequence must run on a single thread.
 */
package com.lorbenex.app.reuse.core.data.table.manager;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.table.parse.DBSqlParsedReuseTable;
import com.lorbenex.app.reuse.core.data.table.parse.SqlParsePrepareTable;
import com.lorbenex.app.reuse.core.data.table.parse.SqlParseResult;
import com.lorbenex.app.reuse.core.data.table.parse.SqlPrepareTableParser;
import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.finebi.cbb.utils.CollectionUtils;
import com.finebi.cbb.utils.StringUtils;
import com.fr.cbb.dialect.entity.Column;
import com.fr.mq.impl.NamedThreadFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * 对prepareTable进行 `一次` 解析
 * 可以根据一个prepareTable, 得到他对应的parsedTables
 */
public abstract class SqlParseTableManager<T extends SqlParsePrepareTable<?>, F extends DBSqlParsedReuseTable> {
    private static final AppReuseLogger LOGGER = AppReuseLogger.getLogger();
    /**
     * One pool of 10 threads is shared by every manager instance and is never shut down here.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(10, new NamedThreadFactory("table-sql-analysis", true));
    private final SqlPrepareTableParser sqlPrepareTableParser = SqlPrepareTableParser.Holder.get();
    /**
     * Holds the parse results keyed by prepare table name. parseAll fills it and
     * handleParsedResult reads it, so it is only filled after parse has run.
     */
    private final Map<String, SqlParseResult> parseResultMap = new HashMap<>();

    /**
     * Keyed by each prepare table's full name, so registering a second table with the same full
     * name replaces the first.
     */
    protected final Map<String, T> prepareTables = new HashMap<>();
    /**
     * key是prepareTable的id
     * value是这个prepareTable所对应的所有parsedTable的id集合
     */
    protected final Map<String, Set<String>> prepareIdMap = new HashMap<>();

    /**
     * 全量的parsedTable，从这里找到的parsedTable可以直接使用
     */
    protected final Map<String, F> parsedTables = new HashMap<>();
    /**
     * Ids of tables that failed the real-table test or threw while being tested. fillParsedTable
     * checks this set first, so such a table is never tested or filled again.
     */
    protected final Set<String> fakeTables = new HashSet<>();

    /**
     * Registration must happen before parse. Tables added afterwards are not parsed until parse
     * runs again.
     */
    public void register(T sqlParsePrepareTable) {
        prepareTables.put(sqlParsePrepareTable.getFullName(), sqlParsePrepareTable);
    }

    public void registerAll(Collection<T> prepareTables) {
        for (T prepareTable : prepareTables) {
            register(prepareTable);
        }
    }

    /**
     * The order matters. afterParse reads the results that parseAll stored, and subclasses can use
     * beforeParse to prepare state.
     */
    public void parse() {
        LOGGER.info("[SqlparsedReuseTableManager] start parse tables");

        //解析之前的准备
        beforeParse();
        //统一开启并发线程解析
        parseAll();
        //处理解析的结果，并填充该填充的内容
        afterParse();

        LOGGER.info("[SqlparsedReuseTableManager] parse end");
    }

    protected void afterParse() {
        handleParsedResult();
        //修复parsedTables的key以及合并重复的parsedTable
        fixAndMergeDuplicate();
        //获取parsedTables中所有未完成合并的table列表，对这个table的columnsFinal信息和columnList信息在这里更新一次
        updateColumnsFinal();
    }

    /**
     * Every entry is taken out of parsedTables, fixed and re-keyed into tempTables, then all are
     * put back. This means the ids stay consistent with the fixed names. Tables that end up with
     * the same id collapse into one.
     */
    private void fixAndMergeDuplicate() {
        //首先，对parsedTables的key进行修复，并收集到columnsFinal
        Map<String, String> rawToFix = new HashMap<>();
        Map<String, F> tempTables = new HashMap<>();

        Iterator<Map.Entry<String, F>> iterator = parsedTables.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, F> entry = iterator.next();
            String key = entry.getKey();
            F value = entry.getValue();
                //对value的表名进行修复
                value.fix();
                //根据修复后的表重新生成key
                String parsedTableId = generateParsedTableId(value);
                //对每个parsedTable进行去重处理，如果有相同的表，则合并columnFinal，不单独处理column和desc
                mergeTable(parsedTableId, value, tempTables);
                // Records the old id and its new id so that fixPrepareIdMap can rewrite the
                // references held in prepareIdMap.
                rawToFix.put(key, parsedTableId);
                //移除原来的key
                iterator.remove();
        }
        parsedTables.putAll(tempTables);
        //修改prepareMap
        fixPrepareIdMap(rawToFix);
    }

    //修复
    private void fixPrepareIdMap(Map<String, String> rawToFix) {
        // Replacing the values of existing keys does not change the key set, so the loop over
        // keySet stays valid. Any id missing from rawToFix is kept as it was.
        Set<String> keys = prepareIdMap.keySet();
        for (String key : keys) {
            Set<String> values = prepareIdMap.get(key);
            // 用set去重，修复后的id可能相同
            Set<String> fixValues = values.stream().map(e -> rawToFix.getOrDefault(e, e)).collect(Collectors.toSet());
            prepareIdMap.put(key, fixValues);
        }
    }

    /**
     * The first table seen for an id wins. A later table with the same id only adds its
     * columnsFinal to it, and that addition is ignored once the first table is finished.
     */
    private void mergeTable(String parsedTableId, F toMergeTable, Map<String, F> mergedTables) {
        if (mergedTables.containsKey(parsedTableId)) {
            //已经有解析表了，仅合并columnFinal
            DBSqlParsedReuseTable aTable = mergedTables.get(parsedTableId);
            DBSqlParsedReuseTable bTable = toMergeTable;

            aTable.addToColumnsFinal(bTable.getColumnsFinal());
        } else {
            mergedTables.put(parsedTableId, toMergeTable);
        }
    }

    protected void beforeParse() {

    }

    protected abstract F buildParsedReuseTable(DBReuseTable dbReuseTable, T prepareTable);

    protected abstract F buildParsedReuseTable(T prepareTable, String schemaName, String tableName);

    /**
     * 根据prepareTable的key，获取所有他依赖的ParsedTables
     */
    public Set<F> getParsedTables(String prepareTableId) {
        // An unknown prepare id gives an empty set. Ids whose table has since left parsedTables
        // are filtered out as null.
        Set<String> tableIds = prepareIdMap.get(prepareTableId);
        if (CollectionUtils.isNotEmpty(tableIds)) {
            return tableIds.stream().map(parsedTables::get).filter(Objects::nonNull).collect(Collectors.toSet());
        }
        return new HashSet<>();
    }

    /**
     * 对所有解析的结果，创建parsedTable对象并放入parsedTables中，并且构建表的关系prepareIdMap
     */
    protected void handleParsedResult() {
        // partitioningBy always creates both the true and false keys, so neither get returns null.
        // Successful results are handled first, so a failed result that names the same table only
        // adds fields to the table already built.
        Map<Boolean, List<SqlParseResult>> successResults = parseResultMap.values().stream().collect(Collectors.partitioningBy(SqlParseResult::isSuccessful, Collectors.toList()));
        successResults.get(true).forEach(this::handleSuccessfulResult);
        successResults.get(false).forEach(this::handleFailedResult);
    }

    /**
     * 如果解析完之后发现解析失败了，这时候就直接把真表加进去好
     *
     * @param sqlParseResult 解析的结果
     */
    protected void handleFailedResult(SqlParseResult sqlParseResult) {
        // A failed result falls back to the real tables that getDBReuseTablesFromTableData
        // reports, and uses all of their columns.
        String prepareTableId = sqlParseResult.getTableName();
        T prepareTable = prepareTables.get(prepareTableId);
        // 直接将table中的真表放进去，字段取表的全部字段
        List<DBReuseTable> dbReuseTablesFromTableData = prepareTable.getDBReuseTablesFromTableData();
        for (DBReuseTable dbReuseTable : dbReuseTablesFromTableData) {
            F dbSqlParsedReuseTable = buildParsedReuseTable(dbReuseTable, prepareTable);
            // If reading the columns throws, an empty field set is used. fillParsedTable still
            // stores the table when it passes the real-table test.
            fillParsedTable(dbSqlParsedReuseTable, () -> {
                try {
                    List<Column> columnInfo = dbSqlParsedReuseTable.getColumnInfo();
                    return columnInfo.stream().map(Column::getName).collect(Collectors.toSet());
                }catch (Exception ignored){
                    return new HashSet<>();
                }
            });
            makeParseRelation(dbSqlParsedReuseTable, prepareTableId);
        }
    }

    /**
     * Each key in tableFields is a table name the SQL referenced, which can be schema-qualified,
     * mapped to the fields used from it.
     */
    protected void handleSuccessfulResult(SqlParseResult sqlParseResult) {
        String prepareTableId = sqlParseResult.getTableName();
        T prepareTable = prepareTables.get(prepareTableId);

        Map<String, Set<String>> tableFields = sqlParseResult.getTableFields();
        for (Map.Entry<String, Set<String>> entry : tableFields.entrySet()) {
            String schemaTableName = entry.getKey();
            String[] schemeAndTableName = parseTableName(schemaTableName);
            // An empty or missing schema part falls back to the prepare table's own schema. For
            // example, "orders" under prepare schema "sales" becomes sales, orders.
            F parsedTable = buildParsedReuseTable(prepareTable, StringUtils.isNotEmpty(schemeAndTableName[0]) ? schemeAndTableName[0] : prepareTable.getSchemaName(), schemeAndTableName[1]);
            fillParsedTable(parsedTable, entry::getValue);
            makeParseRelation(parsedTable, prepareTableId);
        }
    }

    /**
     * A link is only recorded when the parsed table ended up in parsedTables. Fake tables are
     * never linked, and neither are finished tables that were never stored.
     */
    private void makeParseRelation(DBSqlParsedReuseTable parsedTable, String prepareTableId) {
        String parsedTableId = generateParsedTableId(parsedTable);
        if (parsedTables.containsKey(parsedTableId)) {
            prepareIdMap.computeIfAbsent(prepareTableId, k -> new HashSet<>()).add(parsedTableId);
        }
    }


    /**
     * 根据表名解析出schema和table
     *
     * @param fullName 要解析的表名
     * @return 返回的字符串数组中，数组0是schemaName，数组1是TableName
     */
    private String[] parseTableName(String fullName) {
        // With limit 2 only the first delimiter splits. "a__DELIMITER__b__DELIMITER__c" gives
        // schema "a" and table "b__DELIMITER__c", while a name without the delimiter gives a null
        // schema.
        String schemaName = null;
        String tableName;
        if (fullName.contains("__DELIMITER__")) {
            String[] parts = fullName.split("__DELIMITER__", 2);
            schemaName = parts[0];
            tableName = parts[1];
        } else {
            tableName = fullName;
        }
        return new String[]{schemaName, tableName};
    }


    /**
     * There are three outcomes. Tables that are already fake or finished are skipped. Fields for
     * an id already stored are merged into the stored table. Otherwise the new table is tested and
     * stored. The supplier is only evaluated when fields are actually needed.
     */
    private void fillParsedTable(F parsedTable, Supplier<Set<String>> fields) {
        String parsedTableId = generateParsedTableId(parsedTable);
        if (hasFinished(parsedTable, parsedTableId)) {
            return;
        }
        F existTable = parsedTables.get(parsedTableId);
        if (existTable != null) {
            existTable.addToColumnsFinal(fields.get());
            return;
        }
        initParsedTable(parsedTable, fields, parsedTableId);
    }

    private boolean hasFinished(DBSqlParsedReuseTable parsedTable, String cacheId) {
        return fakeTables.contains(cacheId) || parsedTable.finished();
    }

    /**
     * test may query the database for columns, so it only runs once for each new id. The outcome
     * is cached through parsedTables or fakeTables.
     */
    private void initParsedTable(F parsedTable, Supplier<Set<String>> fields, String parsedTableId) {
        try {
            // 如果是真实表，就进行后续填充
            if (isValidTable(parsedTable)) {
                parsedTable.addToColumnsFinal(fields.get());
                parsedTables.put(parsedTableId, parsedTable);
            } else {
                // 防止sql中表写错了，或者是用的临时表，需要将这种表排除掉。后面还拿着这个表进行--》再拉数据出来--》再进行解析，就要避免这种无意义的情况存在
                fakeTables.add(parsedTableId);
            }
        } catch (Exception e) {
            // test方法中可能会出现连接不到数据库啊，驱动找不到的情况
            // 这种情况也是将表标为假表，不进行任何处理
            fakeTables.add(parsedTableId);
        }
    }

    /**
     * The id combines the connection key and the full name. A connection key "k" and full name "n"
     * give "k_n", so the same table reached through two different connections gets two ids.
     */
    private String generateParsedTableId(DBSqlParsedReuseTable dbReuseTable) {
        return dbReuseTable.getConnection().getKey() + "_" + dbReuseTable.getFullName();
    }

    private boolean isValidTable(DBSqlParsedReuseTable dbReuseTable) {
        return dbReuseTable.test();
    }

    private void parseAll() {
        // Every prepare table is parsed concurrently. join on allOf waits for all of them, and it
        // throws a CompletionException if any parse threw, which stops parse before afterParse
        // runs.
        List<CompletableFuture<SqlParseResult>> futures = prepareTables.values().stream().map(table -> CompletableFuture.supplyAsync(() -> sqlPrepareTableParser.parse(table), EXECUTOR_SERVICE)).collect(Collectors.toList());
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).join();
        List<SqlParseResult> sqlParseResults = futures.stream().map(CompletableFuture::join).collect(Collectors.toList());
        // Dup key: 保留第一个结果
        parseResultMap.putAll(sqlParseResults.stream().collect(Collectors.toMap(SqlParseResult::getTableName, Function.identity(), (a, b) -> a)));
    }

    protected void updateColumnsFinal() {
        // Only tables that are not yet finished are narrowed here. Tables finished earlier, such
        // as those that hit the all-columns marker, keep the full column list.
        Set<F> notFinished = parsedTables.values().stream().filter(DBSqlParsedReuseTable::notFinished).collect(Collectors.toSet());
        for (F dbSqlParsedReuseTable : notFinished) {
            try {
                List<Column> columnInfo = dbSqlParsedReuseTable.getColumnList();
                Set<String> columnNameFinal = dbSqlParsedReuseTable.getColumnsFinal();
                //使用columnsFinal里面的字段，完成对columnList的更新
                Set<String> lowcaseColmns = columnNameFinal.stream().map(SQLParser::getNameWithoutQuota).map(String::toLowerCase).collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(lowcaseColmns)) {
                    // For example, columns [ID, NAME, AGE] with columnsFinal {"id", "name"} give
                    // [ID, NAME].
                    List<Column> columnListFinal = columnInfo.stream().filter(column -> lowcaseColmns.contains(SQLParser.getNameWithoutQuota(column.getName()).toLowerCase())).collect(Collectors.toList());
                    dbSqlParsedReuseTable.setColumnsFinal(lowcaseColmns);
                    if (CollectionUtils.isNotEmpty(columnListFinal)) {
                        dbSqlParsedReuseTable.setColumnList(columnListFinal);
                        // Clearing the meta makes getMeta rebuild it from the narrowed column
                        // list.
                        dbSqlParsedReuseTable.setReuseMetaInfo(null);
                    }
                }
                // A table is marked finished even when it has no used fields. If an exception is
                // thrown before this line, the table stays unfinished.
                dbSqlParsedReuseTable.markFinished();
            } catch (Exception ignored) {
            }
        }
    }
}
