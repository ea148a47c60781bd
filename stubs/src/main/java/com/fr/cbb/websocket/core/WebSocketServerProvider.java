/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.core;

import com.fr.cbb.websocket.holder.ConnectHolder;
import com.fr.cbb.websocket.holder.DisconnectHolder;
import com.fr.cbb.websocket.utils.WebsocketHandshakeData;

import java.util.Collection;
import java.util.UUID;

/** A websocket server: namespaces, their listeners and their connected clients. */
public interface WebSocketServerProvider {

    boolean containsNamespace(String namespace);

    void addConnectListener(ConnectHolder holder);

    void addDisconnectListener(DisconnectHolder holder);

    void removeNamespace(String namespace);

    WebSocketClientProvider getSocketIOClient(String namespace, UUID clientId);

    Collection<WebSocketClientProvider> getClients(String namespace);

    /** Connects a client to the namespace (creating it) and tells the namespace's connect listeners. */
    WebSocketClientProvider connect(String namespace, WebsocketHandshakeData handshakeData);

    int getPort();
}
