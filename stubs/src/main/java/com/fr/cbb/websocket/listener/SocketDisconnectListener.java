/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.listener;

import com.fr.cbb.websocket.core.WebSocketClientProvider;

public interface SocketDisconnectListener {

    void onDisconnect(WebSocketClientProvider client);
}
