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

    private volatile com.fr.base.iofile.attr.WatermarkAttr watermarkAttr = new com.fr.base.iofile.attr.WatermarkAttr();

    /** The watermark the server puts on every template; empty text when none is set. */
    public com.fr.base.iofile.attr.WatermarkAttr getWatermarkAttr() {
        return watermarkAttr;
    }

    public void setWatermarkAttr(com.fr.base.iofile.attr.WatermarkAttr watermarkAttr) {
        this.watermarkAttr = watermarkAttr == null ? new com.fr.base.iofile.attr.WatermarkAttr() : watermarkAttr;
    }

    public String getServerCharset() {
        return System.getProperty("fvs.server.charset", "UTF-8");
    }

    public String getServletName() {
        return System.getProperty("fvs.servlet.name", "decision");
    }
}
