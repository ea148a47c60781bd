/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.socketio.auth;

import com.fr.cbb.websocket.utils.WebsocketHandshakeData;

/** Decides whether a websocket handshake may connect. */
public interface WebSocketAuthChecker {

    /** Higher priority checkers are asked first. */
    int getPriority();

    boolean accept(WebsocketHandshakeData data);

    boolean authorize(WebsocketHandshakeData data);
}
