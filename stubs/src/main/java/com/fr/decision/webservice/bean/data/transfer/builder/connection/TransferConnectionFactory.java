/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.builder.connection;

import com.fr.data.impl.Connection;
import com.fr.decision.webservice.data.transfer.connection.TransferConnectionManager;

/**
 * The transfer manager for a connection class name.
 */
public final class TransferConnectionFactory {

    private TransferConnectionFactory() {
    }

    @SuppressWarnings("unchecked")
    public static TransferConnectionManager getConnectionManager(String connectionClassName) throws Exception {
        Class<?> type = Class.forName(connectionClassName);
        if (!Connection.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(connectionClassName + " is not a connection");
        }
        return new TransferConnectionManager((Class<? extends Connection>) type);
    }
}
