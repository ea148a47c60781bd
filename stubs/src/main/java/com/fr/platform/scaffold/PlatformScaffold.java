/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.platform.scaffold;

import com.fr.cbb.websocket.utils.WebSocketEnv;
import com.fr.platform.scaffold.provider.config.PlatformScaffoldBasicConfigProvider;
import com.fr.platform.scaffold.provider.config.PlatformScaffoldWebSocketConfigProvider;
import com.fr.platform.scaffold.provider.config.WebSocketProtocol;

/**
 * The platform's settings from system properties: fvs.context.path (default ""), the websocket
 * port (WebSocketEnv), fvs.websocket.host (default 127.0.0.1), fvs.websocket.context
 * (default "/socket"), fvs.websocket.wss (default false).
 */
public class PlatformScaffold {

    private static final PlatformScaffoldWebSocketConfigProvider WEB_SOCKET = new PlatformScaffoldWebSocketConfigProvider() {
        public Integer[] getAvailablePorts() {
            return new Integer[]{WebSocketEnv.getRunningPort()};
        }

        public String getValidHostName() {
            return System.getProperty("fvs.websocket.host", "127.0.0.1");
        }

        public String getSocketContext() {
            return System.getProperty("fvs.websocket.context", "/socket");
        }

        public WebSocketProtocol getProtocol() {
            return Boolean.getBoolean("fvs.websocket.wss") ? WebSocketProtocol.WSS : WebSocketProtocol.WS;
        }

        public boolean isUseJavaxWebSocket() {
            return true;
        }

        public int getReconnectionAttempts() {
            return 5;
        }

        public int getReconnectionDelay() {
            return 1000;
        }

        public int getReconnectionDelayMax() {
            return 5000;
        }

        public boolean isWebSocketTokenInHeader() {
            return false;
        }
    };

    private static final PlatformScaffoldBasicConfigProvider BASIC = () -> System.getProperty("fvs.context.path", "");

    public static PlatformScaffoldWebSocketConfigProvider getWebSocketConfigProvider() {
        return WEB_SOCKET;
    }

    public static PlatformScaffoldBasicConfigProvider getBasicConfigProvider() {
        return BASIC;
    }
}
