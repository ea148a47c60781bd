/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.pool;

import com.fr.cbb.dialect.datasource.inject.ClassRelateProvider;
import com.fr.cbb.dialect.datasource.inject.DataSourceAdapterProvider;
import com.fr.cbb.dialect.datasource.pool.collect.ConnectionMessageEntity;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The pools kept in memory, one per connection identity; a pool is made on first use.
 */
public class MemoryConnection {

    private final ClassRelateProvider classRelateProvider;
    private final DataSourceAdapterProvider adapterProvider;
    private final Consumer<ConnectionMessageEntity> messageConsumer;
    private final Map<String, DataSourceAdapter> adapters = new ConcurrentHashMap<>();

    public MemoryConnection(ClassRelateProvider classRelateProvider,
                            DataSourceAdapterProvider adapterProvider,
                            Consumer<ConnectionMessageEntity> messageConsumer) {
        this.classRelateProvider = classRelateProvider;
        this.adapterProvider = adapterProvider;
        this.messageConsumer = messageConsumer;
    }

    public Connection create(ConnectionProperties properties) throws SQLException {
        DataSourceAdapter adapter = adapters.computeIfAbsent(properties.getIdentity(), key -> {
            DataSourceAdapter created = adapterProvider.createDataSourceAdapter();
            ClassLoader loader = classRelateProvider == null ? null : classRelateProvider.getClassloader(properties);
            created.configure(properties, loader == null ? MemoryConnection.class.getClassLoader() : loader);
            return created;
        });
        Connection connection = adapter.getConnection();
        if (messageConsumer != null) {
            messageConsumer.accept(new ConnectionMessageEntity(properties.getIdentity(), properties.getUrl(), System.currentTimeMillis()));
        }
        return connection;
    }

    public Map<String, DataSourceAdapter> getAdapters() {
        return adapters;
    }

    /**
     * Closes every pool; the next create opens new ones.
     */
    public void closeAll() {
        for (DataSourceAdapter adapter : adapters.values()) {
            try {
                adapter.close();
            } catch (SQLException ignore) {
                // a pool that fails to close is dropped anyway
            }
        }
        adapters.clear();
    }
}
