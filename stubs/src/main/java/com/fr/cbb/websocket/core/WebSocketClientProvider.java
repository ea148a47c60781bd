/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.core;

import com.fr.cbb.websocket.utils.WebsocketHandshakeData;

import java.util.UUID;

/** One connected websocket client of a namespace. */
public interface WebSocketClientProvider {

    UUID getSessionId();

    String getNameOfNamespace();

    WebsocketHandshakeData getHandshakeData();

    /** Sends an event with its arguments to this client. */
    void sendEvent(String event, Object... data);

    boolean isConnected();

    void disconnect();
}
