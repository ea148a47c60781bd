/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.pool.collect;

import com.fr.cbb.dialect.datasource.pool.collect.ConnectionMessageEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the latest connection messages in memory.
 */
public class ConnectionMessageCollectSingleton {

    private static final int MAX_SIZE = 1000;

    private static final ConnectionMessageCollectSingleton INSTANCE = new ConnectionMessageCollectSingleton();

    private final LinkedList<ConnectionMessageEntity> messages = new LinkedList<>();

    public static ConnectionMessageCollectSingleton getInstance() {
        return INSTANCE;
    }

    public synchronized void collect(ConnectionMessageEntity entity) {
        messages.addLast(entity);
        while (messages.size() > MAX_SIZE) {
            messages.removeFirst();
        }
    }

    public synchronized List<ConnectionMessageEntity> getMessages() {
        return new ArrayList<>(messages);
    }
}
