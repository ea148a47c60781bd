/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.core;

/** The web container the server runs in (system property fvs.web.container, default "Embedded"). */
public class ServerDetector {

    private static final Server CURRENT = new Server(System.getProperty("fvs.web.container", "Embedded"));

    public static Server getCurrentServer() {
        return CURRENT;
    }

    public static class Server {

        private final String name;

        Server(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
