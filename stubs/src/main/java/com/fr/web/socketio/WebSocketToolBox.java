/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.socketio;

import com.fr.cbb.websocket.core.WebSocketClientProvider;
import com.fr.cbb.websocket.core.WebSocketServerFactory;
import com.fr.cbb.websocket.utils.WebSocketEnv;

import java.util.UUID;

public class WebSocketToolBox {

    /** Sends the event to the client of the namespace; false when no such client is connected. */
    public static boolean sendEvent(String namespace, String clientID, String event, Object[] args) {
        WebSocketClientProvider client = WebSocketServerFactory.getWebSocketServer(WebSocketEnv.getRunningPort())
                .getSocketIOClient(namespace, UUID.fromString(clientID));
        if (client == null || !client.isConnected()) {
            return false;
        }
        client.sendEvent(event, args);
        return true;
    }
}
