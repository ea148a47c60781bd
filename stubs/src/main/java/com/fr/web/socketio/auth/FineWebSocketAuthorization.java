/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.socketio.auth;

import com.fr.cbb.websocket.utils.WebsocketHandshakeData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered websocket handshake checkers. The accepting checker of highest priority decides;
 * a handshake no checker accepts is refused.
 */
public class FineWebSocketAuthorization {

    private static final FineWebSocketAuthorization INSTANCE = new FineWebSocketAuthorization();

    private final List<WebSocketAuthChecker> checkers = new CopyOnWriteArrayList<WebSocketAuthChecker>();

    public static FineWebSocketAuthorization getInstance() {
        return INSTANCE;
    }

    public void register(WebSocketAuthChecker checker) {
        if (checker != null && !checkers.contains(checker)) {
            checkers.add(checker);
        }
    }

    public void remove(WebSocketAuthChecker checker) {
        checkers.remove(checker);
    }

    public List<WebSocketAuthChecker> getCheckers() {
        return new ArrayList<WebSocketAuthChecker>(checkers);
    }

    public boolean authorize(WebsocketHandshakeData data) {
        List<WebSocketAuthChecker> sorted = new ArrayList<WebSocketAuthChecker>(checkers);
        sorted.sort(Comparator.comparingInt(WebSocketAuthChecker::getPriority).reversed());
        for (WebSocketAuthChecker checker : sorted) {
            if (checker.accept(data)) {
                return checker.authorize(data);
            }
        }
        return false;
    }
}
