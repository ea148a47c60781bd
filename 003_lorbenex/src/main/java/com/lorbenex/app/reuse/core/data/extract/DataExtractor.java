/*
 * Reads rows from a database table for a pluggable extraction strategy. extract turns a
 * DBReuseTable into a Table entity and a DataSource, then wraps them in a DBExtractDataModel,
 * which resolves its column list when it is created. It passes the model to the strategy's addData
 * and returns the strategy's getExtractValues. The model's update builds candidate SELECT
 * statements through SortByRandom and keeps the rows of the first one that succeeds. Element and
 * SimilarityQueue are standalone helpers: a named, weighted row and a priority queue that add
 * keeps capped.
 */
package com.lorbenex.app.reuse.core.data.extract;

import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.infrastructure.dialect.ReuseCustomDialect;
import com.finebi.cbb.utils.CollectionUtils;
import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.EntityFactory;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.query.QueryFactory;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.stream.Collectors;

public class DataExtractor {

    public static List<List<ValueWrapper>> extract(DBReuseTable dbTable, ExtractStrategy extractStrategy) throws Exception {
        ConnectionProperties connection = dbTable.getConnection();
        DatabaseType databaseType = dbTable.getDatabaseType();
        // The catalog argument is an empty string, while schema, name and type come from the reuse
        // table.
        Table table = EntityFactory.createTable("", dbTable.getSchemaName(), dbTable.getTableName(), dbTable.getTableType());
        DataSource dataSource = ReuseDataSourceFactory.getRdbDataSource(connection);
        return extractTable(dbTable, dataSource, table, databaseType, extractStrategy);
    }

    private static List<List<ValueWrapper>> extractTable(DBReuseTable reuseTable,
                                                             DataSource dataSource, Table table,
                                                             DatabaseType databaseType,
                                                             ExtractStrategy extractStrategy) throws Exception {
        ExtractDataModel dataModel;
        // Creating the model already queries the database for columns when the reuse table
        // supplies none.
        dataModel = DBExtractDataModel.create(dataSource, table, databaseType, reuseTable.getColumnInfo());
        return extract(dataModel, extractStrategy);
    }


    private static List<List<ValueWrapper>> extract(ExtractDataModel dataModel, ExtractStrategy extractStrategy) throws Exception {
        // Order matters here: the strategy must receive the model before its values are read.
        extractStrategy.addData(dataModel);
        return extractStrategy.getExtractValues();
    }

    public static class DBExtractDataModel implements ExtractDataModel {
        private DataSource dataSource;
        /**
         * Holds the dialect after ReuseCustomDialect.repair and is used only to build the SELECT.
         * Column and row-count lookups go through the enhance wrapper instead.
         */
        private Dialect dialect;
        private Table table;
        private DatabaseType databaseType;
        private List<Column> originColumns = new ArrayList<>();
        /**
         * Rows from the last successful update, and empty until then.
         */
        private List<List<ValueWrapper>> data = new ArrayList<>();

        public static DBExtractDataModel create(DataSource dataSource, Table table, DatabaseType databaseType, List<Column> originColumns) throws Exception {
            DBExtractDataModel dataModel = new DBExtractDataModel();
            Dialect dialect = dataSource.getDialect();
            dataModel.dialect = ReuseCustomDialect.repair(dialect);
            dataModel.dataSource = dataSource;
            dataModel.table = table;
            dataModel.databaseType = databaseType;
            dataModel.originColumns = originColumns;
            dataModel.init();
            return dataModel;
        }

        private void init() throws Exception {

            try (Executor executor = dataSource.getExecutor()) {
                ReuseCustomDialect customDialect = ReuseCustomDialect.enhance(dataSource.getDialect());
                // If isEmpty reports the given columns empty, they are fetched from the table
                // through the enhanced dialect. Otherwise the given list is kept, so the SELECT
                // names only those columns.
                final List<Column> columns = CollectionUtils.isEmpty(originColumns) ? customDialect.getColumnsInfo(executor, table) : originColumns;
                originColumns = columns;
            }
        }

        /**
         * Builds the candidate list from a full-column SELECT and the table's current row count,
         * asking for twice the requested limit. For example, limit 100 gives 200, so a table of
         * 150 rows yields only the plain SELECT.
         */
        private String[] getQueries(int limit) throws Exception {
            try (Executor executor = dataSource.getExecutor()) {
                final ReuseCustomDialect customDialect = ReuseCustomDialect.enhance(dataSource.getDialect());
                final List<String> columnNames = originColumns.stream().map(Column::getName).collect(Collectors.toList());
                final String sql = this.dialect.createSelect(table, columnNames, QueryFactory.create());
                final long rowCount = customDialect.getRowCount(executor, table);

                final int limitLen = 2 * limit;
                return SortByRandom.apply(databaseType, sql, rowCount, limitLen);
            }
        }

        @Override
        public boolean update(int limit) throws Exception {
            try (Executor executor = dataSource.getExecutor()) {
                final long start = System.currentTimeMillis();
                // start is taken before getQueries, which opens its own executor. Each logged cost
                // therefore includes the row-count lookup and any earlier failed attempts.
                final String[] queries = getQueries(limit);
                for (String query : queries) {
                    try {
                        AppReuseLogger.getLogger().info("sql {} start executing", query);
                        final TableView tableView = executor.query(query);
                        AppReuseLogger.getLogger().info("sql {} end executing, cost {} ms", query, System.currentTimeMillis() - start);
                        // The first query that succeeds replaces data and ends the loop, so later
                        // candidates never run.
                        data = tableView.getValues();
                        return true;
                    } catch (Exception e) {
                        // A failure is only logged, and the next candidate is tried.
                        FineLoggerFactory.getLogger().info("sql {} query failed, try other sql", query);
                        FineLoggerFactory.getLogger().debug(e.getMessage(), e);
                    }
                }
            }

            // Reached only when every candidate query failed.
            throw new Exception(this.table + "extract failed");
        }

        public List<Column> getOriginColumns() {
            return originColumns;
        }

        @Override
        public int getColumnCount() {
            return originColumns.size();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public List<List<ValueWrapper>> getValues() {
            return data;
        }
    }


    public static class SortByRandom {
        public static String[] apply(DatabaseType databaseType, String originSql, long count, int limit) {
            // A count of 0, or any count not above the limit, keeps the original SQL. For example,
            // count 150 with limit 200 returns one query, while count 5000 delegates to
            // databaseType.genRandomSqlList.
            if (count == 0 || count <= limit) {
                // if result set count <= limit, just return origin sql
                return new String[]{originSql};
            }
            return databaseType.genRandomSqlList(originSql, count, limit);
        }
    }

    /**
     * Holder with final fields that pairs a name and one row with a weight. The row list is stored
     * by reference, not copied.
     */
    public static class Element {
        private final String name;
        private final List<ValueWrapper> data;
        private final double weight;

        public Element(String name, List<ValueWrapper> data, double weight) {
            this.name = name;
            this.data = data;
            this.weight = weight;
        }

        public List<ValueWrapper> getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public double getWeight() {
            return weight;
        }
    }

    /**
     * PriorityQueue that add caps at limit. When the queue is full, the head (the least element
     * under the comparator) is removed first, and the new element is inserted even if it ranks
     * below that head. For example, with limit 3 and ascending weights 0.2, 0.5 and 0.9, adding
     * 0.1 evicts 0.2 and keeps 0.1. offer bypasses this add. With limit 0 the cap does not hold,
     * because poll on an empty queue removes nothing.
     */
    public static class SimilarityQueue extends PriorityQueue<Element> {

        private static final long serialVersionUID = -4931538953408886922L;
        private final int limit;

        public SimilarityQueue(Comparator<? super Element> comparator, int limit) {
            super(comparator);
            this.limit = limit;
        }

        @Override
        public boolean add(Element element) {
            if (limit == size()) {
                poll();
            }
            return super.add(element);
        }
    }

    /**
     * Checked exception that carries only a message.
     */
    public static class ExtractException extends Exception {
        public ExtractException(String message) {
            super(message);
        }
    }
}
