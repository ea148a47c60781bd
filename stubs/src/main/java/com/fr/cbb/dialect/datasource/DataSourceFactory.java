/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource;

import com.fr.cbb.dialect.datasource.inject.ClassRelateProvider;
import com.fr.cbb.dialect.datasource.inject.ConfigInfProvider;
import com.fr.cbb.dialect.datasource.inject.DataSourceAdapterProvider;
import com.fr.cbb.dialect.datasource.pool.DataSourceAdapter;
import com.fr.cbb.dialect.datasource.pool.MemoryConnection;
import com.fr.cbb.dialect.datasource.pool.collect.ConnectionMessageEntity;
import com.fr.cbb.dialect.datasource.pool.info.PoolInfo;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Hands out data sources over one set of pools.
 */
public class DataSourceFactory {

    private final MemoryConnection memoryConnection;
    private final ConfigInfProvider configInfProvider;

    private DataSourceFactory(ClassRelateProvider classRelateProvider,
                              DataSourceAdapterProvider adapterProvider,
                              ConfigInfProvider configInfProvider,
                              Consumer<ConnectionMessageEntity> messageConsumer) {
        this.memoryConnection = new MemoryConnection(classRelateProvider, adapterProvider, messageConsumer);
        this.configInfProvider = configInfProvider;
    }

    public static DataSourceFactory create(ClassRelateProvider classRelateProvider,
                                           DataSourceAdapterProvider adapterProvider,
                                           ConfigInfProvider configInfProvider,
                                           Consumer<ConnectionMessageEntity> messageConsumer) {
        return new DataSourceFactory(classRelateProvider, adapterProvider, configInfProvider, messageConsumer);
    }

    public DataSource getRdbDataSource(ConnectionProperties properties) {
        return new RdbDataSource(properties, memoryConnection);
    }

    public Connection getConnection(ConnectionProperties properties) throws SQLException {
        return memoryConnection.create(properties);
    }

    public void reset() {
        memoryConnection.closeAll();
    }

    public Map<String, DataSourceAdapter> getConnectionMap() {
        return memoryConnection.getAdapters();
    }

    public PoolInfo getConnectionPoolInfo(String connectionName) {
        DataSourceAdapter adapter = memoryConnection.getAdapters().get(connectionName);
        if (adapter == null) {
            return null;
        }
        return new PoolInfo(connectionName, adapter.getActiveCount(), adapter.getIdleCount(), adapter.getMaxActive());
    }

    /**
     * One entry a pool: its name, whether it is a configured connection, and its counts.
     */
    public JSONArray getJSONConnectionInfo() {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, DataSourceAdapter> entry : memoryConnection.getAdapters().entrySet()) {
            JSONObject object = new JSONObject();
            object.put("name", entry.getKey());
            object.put("configured", configInfProvider != null && configInfProvider.contain(entry.getKey()));
            object.put("activeCount", entry.getValue().getActiveCount());
            object.put("idleCount", entry.getValue().getIdleCount());
            object.put("maxActive", entry.getValue().getMaxActive());
            array.put(object);
        }
        return array;
    }
}
