/*
 * Wraps one shared DataSourceFactory, built once with providers for driver class loading, pool
 * adapter creation, connection identity lookup and connection message collection. The static
 * methods delegate to it, and getRdbDataSource rewraps its result as a ReuseRdbDataSource. A
 * plugin listener calls reset whenever a plugin containing DataSourceProcessor has run or is about
 * to stop. convert turns a JDBC connection definition into ConnectionProperties, rendering its
 * string attributes first.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.core.data.dialect.ReuseRdbDataSource;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.base.TemplateUtils;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.DataSourceFactory;
import com.fr.cbb.dialect.datasource.inject.ClassRelateProvider;
import com.fr.cbb.dialect.datasource.inject.ConfigInfProvider;
import com.fr.cbb.dialect.datasource.inject.DataSourceAdapterProvider;
import com.fr.cbb.dialect.datasource.pool.DataSourceAdapter;
import com.fr.cbb.dialect.datasource.pool.MemoryConnection;
import com.fr.cbb.dialect.datasource.pool.collect.ConnectionMessageEntity;
import com.fr.cbb.dialect.datasource.pool.info.PoolInfo;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.data.impl.Connection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.pool.BaseDruidDataSource;
import com.fr.data.pool.collect.ConnectionMessageCollectSingleton;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.file.ConnectionConfig;
import com.fr.invoke.ClassFactory;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.PluginEventType;
import com.fr.stable.Filter;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.DataSourceDriverLoaderUtils;
import com.fr.stable.pool.DataSourceAdapterInvertWrapper;

import java.sql.SQLException;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Desc: 复用数据源工厂
 */
public class ReuseDataSourceFactory {

    /**
     * The four providers connect the factory to the host: class resolution, pool creation,
     * identity checks and message collection, in that order.
     */
    private static final DataSourceFactory DATA_SOURCE_FACTORY = DataSourceFactory.create(new ClassRelateProvider() {
        @Override
        public ClassLoader getClassloader(ConnectionProperties properties) {
            // Chooses the driver class loader from the properties' driver source, database type
            // and URL.
            return DataSourceDriverLoaderUtils.getClassLoader(properties.getDriverSource(), properties.getDatabaseType(), properties.getUrl());
        }

        @Override
        public Class<?> classForName(String s) throws ClassNotFoundException {
            return ClassFactory.getInstance().classForName(s);
        }
    }, new DataSourceAdapterProvider() {
        @NotNull
        @Override
        public DataSourceAdapter createDataSourceAdapter() {
            // Each call builds a fresh adapter: an anonymous BaseDruidDataSource subclass wrapped
            // in a DataSourceAdapterInvertWrapper.
            return new DataSourceAdapterInvertWrapper(new BaseDruidDataSource() {
            });
        }
    }, new ConfigInfProvider() {
        @Override
        public boolean contain(String s) {
            // Linear scan over the configured connections. It returns true on the first identity
            // match, and false for an empty map or when nothing matches.
            for (Map.Entry<String, Connection> entry : ConnectionConfig.getInstance().getConnections().entrySet()) {
                if (StringUtils.equals(s, entry.getValue().getIdentity())) {
                    return true;
                }
            }
            return false;
        }
    }, new Consumer<ConnectionMessageEntity>() {
        @Override
        public void accept(ConnectionMessageEntity connectionMessageEntity) {
            // Forwards each connection message to the shared collector singleton.
            ConnectionMessageCollectSingleton.getInstance().collect(connectionMessageEntity);
        }
    });

    static {
        // Registered once, when the class loads; the listener ignores the event and plugin
        // arguments and only logs and calls reset.
        Listener<PluginContext> listener = new Listener<PluginContext>() {
            @Override
            public void on(Event event, PluginContext param) {
                AppReuseLogger.getLogger().info("[MemoryConnection]DataSourceProcessor plugin changed, DataSourcePool will be reset.");
                ReuseDataSourceFactory.reset();
            }
        };
        Filter<PluginContext> filter = new Filter<PluginContext>() {
            @Override
            public boolean accept(PluginContext pluginContext) {
                // Only plugins whose context contains DataSourceProcessor trigger the reset.
                return pluginContext.contain("DataSourceProcessor");
            }
        };
        // Listening on both AfterRun and BeforeStop means reset runs after such a plugin starts
        // and again before it stops.
        EventDispatcher.listen(PluginEventType.AfterRun, listener, filter);
        EventDispatcher.listen(PluginEventType.BeforeStop, listener, filter);
    }

    public static void reset() {
        get().reset();
    }

    private static DataSourceFactory get() {
        return DATA_SOURCE_FACTORY;
    }

    public static DataSource getRdbDataSource(ConnectionProperties connectionProperties) {
        DataSource rdbDataSource = get().getRdbDataSource(connectionProperties);
        // Reads the private memoryConnection field reflectively, so the field name must match the
        // factory's data source class.
        MemoryConnection memoryConn = Reflect.on(rdbDataSource).field("memoryConnection").get();
        // The caller gets a new ReuseRdbDataSource built from the same properties and that memory
        // connection, not the factory's own data source.
        return new ReuseRdbDataSource(connectionProperties, memoryConn);
    }

    public static ConnectionProperties convert(JDBCDatabaseConnection connection) {
        // Identity, DBCP attributes, SSL and SSH are copied as given; URL, driver, user, schema,
        // password, database type and driver source are rendered first.
        return ConnectionProperties.newBuilder()
                .url(renderAttribute(connection.getURL()))
                .identity(connection.getIdentity())
                .driverClassName(renderAttribute(connection.getDriver()))
                .user(renderAttribute(connection.getUser()))
                .schema(renderAttribute(connection.getSchema()))
                .password(renderAttribute(connection.getPassword()))
                .databaseType(renderAttribute(connection.getDatabase()))
                .driverSource(renderAttribute(connection.getDriverSource()))
                .dbcpAttr(connection.getDbcpAttr())
                .ssl(connection.getSsl())
                .ssh(connection.getSsh())
                .build();
    }

    public static String renderAttribute(String attribute) {
        // Every rendered string field in convert passes through this one call to TemplateUtils.
        return TemplateUtils.renderWithOutException(attribute);
    }

    @Nullable
    public static PoolInfo getConnectionPoolInfo(String connectionName) {
        // The result may be null, as the annotation says, so callers must check it.
        return get().getConnectionPoolInfo(connectionName);
    }

    public static Map<String, DataSourceAdapter> getConnectionMap() {
        return get().getConnectionMap();
    }

    public static JSONArray getJSONConnectionInfo() {
        return get().getJSONConnectionInfo();
    }

    @Deprecated
    public static java.sql.Connection getConnection(ConnectionProperties connectionProperties) throws SQLException {
        // Returns a plain JDBC connection from the factory; any SQLException comes straight from
        // it.
        return get().getConnection(connectionProperties);
    }
}
