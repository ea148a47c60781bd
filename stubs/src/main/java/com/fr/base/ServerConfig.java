/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/**
 * The server's settings: its charset (system property fvs.server.charset, default UTF-8) and the
 * name its servlet is mounted under (fvs.servlet.name, default "decision").
 */
public class ServerConfig {

    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getServerCharset() {
        return System.getProperty("fvs.server.charset", "UTF-8");
    }

    public String getServletName() {
        return System.getProperty("fvs.servlet.name", "decision");
    }
}
