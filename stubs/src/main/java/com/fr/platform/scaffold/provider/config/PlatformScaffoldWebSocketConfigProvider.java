/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.platform.scaffold.provider.config;

/** Where and how pages reach the server's websocket. */
public interface PlatformScaffoldWebSocketConfigProvider {

    Integer[] getAvailablePorts();

    String getValidHostName();

    String getSocketContext();

    WebSocketProtocol getProtocol();

    boolean isUseJavaxWebSocket();

    int getReconnectionAttempts();

    int getReconnectionDelay();

    int getReconnectionDelayMax();

    boolean isWebSocketTokenInHeader();
}
