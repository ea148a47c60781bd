/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.socketio;

import com.fr.cbb.websocket.utils.WebsocketHandshakeData;
import com.fr.web.socketio.auth.WebSocketAuthChecker;
import com.fr.web.socketio.auth.WebSocketCheckStrategy;

/**
 * Lets a handshake through only with a valid login token; this stand-in has no login, so the
 * token check refuses.
 */
public class FineWebSocketTokenChecker implements WebSocketAuthChecker {

    public int getPriority() {
        return WebSocketCheckStrategy.TOKEN.getPriority();
    }

    public boolean accept(WebsocketHandshakeData data) {
        return data.getSingleUrlParam("token") != null;
    }

    public boolean authorize(WebsocketHandshakeData data) {
        return false;
    }
}
