/*
 * Built-in database kinds, each carrying a JDBC URL prefix, a key, regexes for splitting a URL and
 * the driver class names it accepts. The enum-level methods give the shared behaviour: exact
 * driver matching, URL parsing into host, port and database, schema-qualified table names and a
 * RANDOM()-based sampling query. Constants override only what differs, such as MySQL's
 * database-qualified tables or Oracle's SAMPLE clause. Except for SQL Server, each sampling query
 * appends a WHERE clause directly to the given select.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.h2.H2Key;
import com.lorbenex.app.reuse.core.data.database.mysql.MysqlKey;
import com.lorbenex.app.reuse.core.data.database.oracle.OracleKey;
import com.lorbenex.app.reuse.core.data.database.pgsql.PgsqlKey;
import com.lorbenex.app.reuse.core.data.database.sqlite.SqliteKey;
import com.lorbenex.app.reuse.core.data.database.sqlserver.SqlserverKey;
import com.lorbenex.app.reuse.core.data.dialect.postgresql.PostgreSQLCustomDialect;
import com.lorbenex.app.reuse.core.data.dialect.sqlserver.SqlServerCustomDialect;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.impl.limitTableRows.LimitTableRowsEnum;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.stable.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum EmbedDatabaseType implements DatabaseType {
    MYSQL("jdbc:mysql:", MysqlKey.KEY,
            new Pattern[]{Pattern.compile(String.format("jdbc:mysql://(%s):?(%s)/?(%s)\\??.*",
                    "[0-9a-zA-Z_\\.\\-]+", "[0-9]*", "[^?;]*"), Pattern.CASE_INSENSITIVE)},
            new String[]{"com.mysql.jdbc.Driver", "com.mysql.cj.jdbc.Driver"}
    ) {
        // MySQL qualifies a table by database rather than schema, so the first part becomes the
        // database name.
        @Override
        public DBTable createDBTable(String part1, String part2) {
            return DBTable.ofDataBaseTable(part1, part2);
        }

        @Override
        public String genRandomSql(String select, long count, int limit) {
            // Each row passes with a chance of about limit/count, and LIMIT caps the total; limit
            // 100 and count 10000 give WHERE RAND() < (100 / (10000)) LIMIT 100.
            return select +
                    String.format(" WHERE RAND() < (%d / (%s)) ", limit, count) +
                    String.format(" LIMIT %d", limit);
        }
    },

    ORACLE("jdbc:oracle:", OracleKey.KEY,
            new Pattern[]{Pattern.compile(String.format("jdbc:oracle:thin:@/*(%s):?(%s)[:/]?(%s)\\??.*", "[0-9a-zA-Z_\\.\\-]+", "[0-9]*", "[^?;]*"), Pattern.CASE_INSENSITIVE)
            },
            new String[]{"oracle.jdbc.driver.OracleDriver"}) {

        public static final int SAMPLE_OVER_MAX = 100;

        public static final int SAMPLE_PERMIT_MAX = 99;

        public static final double SAMPLE_LIMIT = 0.000001;


        @Override
        public String[] genRandomSqlList(String select, long count, int limit) {
            // The SAMPLE query comes first; the second query just takes the first limit rows, with
            // no randomness.
            String sql1 = genRandomSql(select, count, limit);
            String sql2 = String.format("%s WHERE ROWNUM <= %d", select, limit);
            return new String[]{sql1, sql2};
        }

        @Override
        public String genRandomSql(String select, long count, int limit) {
            // sample 函数： （select 的SQL）总记录数*sample（抽样比例）=抽取记录总数 page
            // oracle out of bound when sample > 100
            double sample = limit / (double) count * 100D;
            // sample is a percentage: limit 100 of count 1,000,000 gives 0.01. The floor keeps
            // tiny ratios at 0.000001, the smallest value that %f still prints.
            if (sample < SAMPLE_LIMIT) {
                sample = SAMPLE_LIMIT;
            }
            // Any ratio at or above 100 is set to 99, so sample stays within Oracle's accepted range.
            if (sample >= SAMPLE_OVER_MAX) {
                // A count of 0 divides to infinity and also ends here at 99.
                sample = SAMPLE_PERMIT_MAX;
            }
            // %f prints six decimals, so 0.01 appears as sample (0.010000).
            return String.format("%s sample (%f) WHERE ROWNUM <= %d", select, sample, limit);
        }
    },

    SQL_SERVER("jdbc:sqlserver:", SqlserverKey.KEY,
            new Pattern[]{Pattern.compile(String.format("jdbc:sqlserver://(%s):?(%s);.*databaseName=(%s);?.*", "[0-9a-zA-Z_\\.\\-]+", "[0-9]*", "[^?;]*"), Pattern.CASE_INSENSITIVE),
                    Pattern.compile(String.format("jdbc:sqlserver://(%s):?(%s);?.*(%s)?.*", "[0-9a-zA-Z_\\.\\-]+", "[0-9]*", "[^?;]*"), Pattern.CASE_INSENSITIVE)
            }, SqlServerCustomDialect.DRIVERS
    ) {
        // random rows: limited rows ordered by NEWID()
        @Override
        public String genRandomSql(String select, long count, int limit) {
            // Offset 0 and limit are passed to the dialect's row-limit builder before the ordering
            // is appended; count is not used.
            return LimitTableRowsEnum.SQLSERVER_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR.getLimitTableRowsString(select, 0, limit)
                    + " ORDER BY NEWID()";
        }

        @Override
        public String getDefaultSchema(DataSource dataSource) {
            try (Executor executor = dataSource.getExecutor()){
                // SCHEMA_NAME() gives the session's default schema. The first cell is read, and
                // any failure, including an empty result, yields an empty string.
                TableView query = executor.query("SELECT SCHEMA_NAME()");
                ValueWrapper valueWrapper = query.getValues().get(0).get(0);
                return valueWrapper.asString();
            } catch (Exception e){
                return "";
            }
        }
    },

    /**
     * POSTGRE overrides nothing, so it uses schema-qualified tables and the DOUBLE PRECISION
     * sampling query.
     */
    POSTGRE("jdbc:postgresql:", PgsqlKey.KEY,
            new Pattern[]{ /*jdbc:postgresql:// | host:5432/db? */
                    Pattern.compile(String.format("jdbc:postgresql://(%s):?(%s)/?(%s)\\??.*", "[0-9a-zA-Z_\\.\\-]+", "[0-9]*", "[^?;]*"), Pattern.CASE_INSENSITIVE)
            },
            PostgreSQLCustomDialect.DRIVERS),

    /**
     * With no URL patterns, createUrlInfo always returns an empty host, port 0 and an empty
     * database for SQLite; H2 below is the same.
     */
    SQL_LITE("jdbc:sqlite:", SqliteKey.KEY,
            new Pattern[]{},
            new String[]{"org.sqlite.JDBC"}) {
        @Override
        public String genRandomSql(String select, long count, int limit) {
            // RANDOM() here is a signed 64-bit integer, so it is scaled into [0, 1) first.
            return select +
                    String.format(" WHERE (0.5 + RANDOM() / 18446744073709551616.0) < (CAST(%d AS REAL) / (%s)) ", limit, count) +
                    String.format(" LIMIT %d", limit);
        }
    },

    H2("jdbc:h2:", H2Key.KEY,
            new Pattern[]{},
            new String[]{"org.h2.Driver"});

    private final String urlKey;
    private DBKey dbKey;
    private final Pattern[] patterns;
    private final String[] drivers;


    EmbedDatabaseType(String urlKey, DBKey dbKey, Pattern[] patterns, String[] drivers) {
        this.urlKey = urlKey;
        this.dbKey = dbKey;
        this.patterns = patterns;
        this.drivers = drivers;
    }

    @Override
    public boolean match(String driver) {
        // The driver must equal an entry exactly; a difference in case or any extra text gives no
        // match.
        return Arrays.stream(drivers).filter(driver::equals).findFirst().isPresent();
    }

    @Override
    public String getUrlKey() {
        return urlKey;
    }

    @Override
    public DBKey dbKey() {
        return dbKey;
    }

    @Override
    public URLParser.UrlInfo createUrlInfo(String url) {
        for (Pattern pattern : patterns) {
            Matcher m = pattern.matcher(url);
            if (m.matches()) {
                String portStr = m.group(2);
                int port = StringUtils.isEmpty(portStr) ? 0 : Integer.parseInt(portStr);
                return new URLParser.UrlInfo(this, m.group(1), port, m.group(3));
            }
        }
        // When no pattern matches, an info with an empty host and database and port 0 is returned
        // instead of an error.
        return new URLParser.UrlInfo(this, "", 0, "");
    }

    @Override
    public DBTable createDBTable(String part1, String part2) {
        return DBTable.ofSchemaTable(part1, part2);
    }

    @Override
    public String genRandomSql(String select, long count, int limit) {
        // Used by POSTGRE and H2; limit 100 and count 400 give WHERE RANDOM() < (CAST(100 AS
        // DOUBLE PRECISION) / (400)) LIMIT 100.
        return select +
                // cast to avoid integer division
                String.format(" WHERE RANDOM() < (CAST(%d AS DOUBLE PRECISION) / (%s)) ", limit, count) +
                String.format(" LIMIT %d", limit);
    }

}
