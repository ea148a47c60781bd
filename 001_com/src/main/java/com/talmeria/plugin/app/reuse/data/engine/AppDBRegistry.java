/*
 * Registers per-database helper kits and a dialect provider with shared registries, and removes
 * them again. register walks every EmbedDatabaseType, fetches or creates the DBUtilBox for its
 * DBKey from the default DBUtilBoxExtension, and adds a database-specific DBUtilKit. Keys other
 * than the four known ones get a plain DBUtilKit. It then installs an anonymous DialectProvider
 * that picks a Dialect class from a JDBC driver class name or from a live connection's URL.
 * unregister walks the same types, removes the entry stored under DBUtilKit.KEY from each box, and
 * passes null as the factory's provider.
 */
package com.talmeria.plugin.app.reuse.data.engine;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.DBRegistry;
import com.lorbenex.app.reuse.core.data.database.DBUtilBox;
import com.lorbenex.app.reuse.core.data.database.DBUtilBoxExtension;
import com.lorbenex.app.reuse.core.data.database.h2.H2Key;
import com.lorbenex.app.reuse.core.data.database.mysql.MysqlKey;
import com.lorbenex.app.reuse.core.data.database.pgsql.PgsqlKey;
import com.lorbenex.app.reuse.core.data.database.sqlserver.SqlserverKey;
import com.lorbenex.app.reuse.core.data.dialect.ReuseDialectFactory;
import com.lorbenex.app.reuse.core.data.dialect.mysql.Mysql8CustomDialect;
import com.lorbenex.app.reuse.core.data.dialect.oracle.OracleCustomDialect;
import com.lorbenex.app.reuse.core.data.dialect.postgresql.PostgreSQLCustomDialect;
import com.lorbenex.app.reuse.core.data.dialect.sqlserver.SqlServerCustomDialect;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.inject.DialectProvider;
import com.talmeria.plugin.app.reuse.data.dialect.h2.H2CustomDialect;
import com.talmeria.plugin.app.reuse.data.utils.DBUtilKit;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;

import java.sql.Connection;
import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

public class AppDBRegistry implements DBRegistry {

    /**
     * The holder-class idiom makes this lazy: the JVM initializes DBUtilRegistryHolder, and so
     * INSTANCE, on the first call only, once and thread-safely.
     */
    public static AppDBRegistry getInstance() {
        return DBUtilRegistryHolder.INSTANCE;
    }

    private static class DBUtilRegistryHolder {
        private static final AppDBRegistry INSTANCE = new AppDBRegistry();
    }

    @Override
    public void register() {
        DBUtilBoxExtension extension = DBUtilBoxExtension.DEFAULT;
        for (EmbedDatabaseType value : EmbedDatabaseType.values()) {
            DBKey dbKey = value.dbKey();
            // getOrCreate means a box exists for every enum constant after registration, even one
            // that had none before.
            DBUtilBox utilBox = extension.getOrCreate(dbKey);
            if (PgsqlKey.KEY.equals(dbKey)) {
                utilBox.add(new DBUtilKit.PgSQLDBUtil());
            } else if (H2Key.KEY.equals(dbKey)) {
                utilBox.add(new DBUtilKit.H2DBUtil());
            } else if (MysqlKey.KEY.equals(dbKey)) {
                utilBox.add(new DBUtilKit.MySQLDBUtil());
            } else if (SqlserverKey.KEY.equals(dbKey)) {
                utilBox.add(new DBUtilKit.SQLServerDBUtil());
            } else {
                utilBox.add(new DBUtilKit());
            }
        }

        // The provider is built anew on each register call and handed to the shared
        // ReuseDialectFactory.
        ReuseDialectFactory.getInstance().registerDialectProvider(new DialectProvider() {
            @Nullable
            @Override
            public Class<? extends Dialect> getDialect(String driver) {
                // Checked first, so the driver named by ExampleConstants.DRIVER_CLASS maps to
                // H2CustomDialect before any later list is consulted. A null driver falls through
                // every branch, since each comparison is made on a non-null string, and gets null.
                if (ExampleConstants.DRIVER_CLASS.equals(driver)) {
                    return H2CustomDialect.class;
                } else if ("com.mysql.jdbc.Driver".equals(driver) || "com.mysql.cj.jdbc.Driver".equals(driver)) {
                    return Mysql8CustomDialect.class;
                } else if ("oracle.jdbc.driver.OracleDriver".equalsIgnoreCase(driver)) {
                    return OracleCustomDialect.class;
                } else if (Arrays.stream(SqlServerCustomDialect.DRIVERS)
                        .anyMatch(s -> s.equalsIgnoreCase(driver))
                ) {
                    return SqlServerCustomDialect.class;
                } else if (Arrays.stream(PostgreSQLCustomDialect.DRIVERS)
                        .anyMatch(s -> s.equalsIgnoreCase(driver))
                ) {
                    return PostgreSQLCustomDialect.class;
                }
                // Unknown drivers yield null rather than a default dialect.
                return null;
            }

            @Nullable
            @Override
            public Class<? extends Dialect> getDialect(Connection conn) {
                // Only URLs containing ExampleConstants.CONNECT_URL_PREFIX anywhere, not just at
                // the start, are recognized. Any exception while reading metadata is logged and
                // null is returned. This includes a null URL, whose contains call throws.
                try {
                    String url = conn.getMetaData().getURL();
                    if (url.contains(ExampleConstants.CONNECT_URL_PREFIX)) {
                        return H2CustomDialect.class;
                    }
                } catch (Exception e) {
                    AppReuseLogger.getLogger().error(e.getMessage(), e);
                }
                return null;
            }
        });
    }

    @Override
    public void unregister() {
        // Uses getOrCreate as in register, so a key with no box still gets an empty one before the
        // removal.
        DBUtilBoxExtension extension = DBUtilBoxExtension.DEFAULT;
        for (EmbedDatabaseType value : EmbedDatabaseType.values()) {
            DBKey dbKey = value.dbKey();
            DBUtilBox utilBox = extension.getOrCreate(dbKey);
            utilBox.remove(DBUtilKit.KEY);
        }

        ReuseDialectFactory.getInstance().registerDialectProvider(null);
    }
}
