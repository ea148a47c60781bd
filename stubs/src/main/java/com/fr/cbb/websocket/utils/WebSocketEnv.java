/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.utils;

/** The port the websocket server runs on: system property fvs.websocket.port, default 38888. */
public class WebSocketEnv {

    public static int getRunningPort() {
        return Integer.getInteger("fvs.websocket.port", 38888);
    }
}
