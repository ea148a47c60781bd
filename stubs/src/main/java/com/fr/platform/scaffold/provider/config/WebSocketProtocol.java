/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.platform.scaffold.provider.config;

/** The protocol pages use for the websocket: ws or wss. */
public enum WebSocketProtocol {
    WS("ws"), WSS("wss");

    private final String protocol;

    WebSocketProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }
}
