/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

public class ConnectionConfig {

    private static final ConnectionConfig INSTANCE = new ConnectionConfig();

    private final java.util.Map<String, com.fr.data.impl.Connection> connections = new java.util.concurrent.ConcurrentSkipListMap<>();

    public static ConnectionConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The server's connection settings by name, in name order (a copy).
     */
    public java.util.Map<String, com.fr.data.impl.Connection> getConnections() {
        return new java.util.LinkedHashMap<>(connections);
    }

    public com.fr.data.impl.Connection getConnection(String name) {
        return name == null ? null : connections.get(name);
    }

    /**
     * The same lookup without the user's authority check, which the stand-in host does not make.
     */
    public com.fr.data.impl.Connection getConnectionWithoutCheck(String name) {
        return getConnection(name);
    }

    public void addConnection(String name, com.fr.data.impl.Connection connection) {
        connections.put(name, connection);
    }

    public void removeConnection(String name) {
        connections.remove(name);
    }
}
