/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.holder;

import com.fr.cbb.websocket.listener.SocketConnectListener;

/** A connect listener bound to a namespace. */
public class ConnectHolder {

    private final String namespace;
    private final SocketConnectListener listener;

    private ConnectHolder(String namespace, SocketConnectListener listener) {
        this.namespace = namespace;
        this.listener = listener;
    }

    public static ConnectHolder build(String namespace, SocketConnectListener listener) {
        return new ConnectHolder(namespace, listener);
    }

    public String getNamespace() {
        return namespace;
    }

    public SocketConnectListener getListener() {
        return listener;
    }
}
