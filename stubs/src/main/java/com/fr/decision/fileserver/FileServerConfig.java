/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.fileserver;

/**
 * Settings of the platform's file server. The stand-in host has none: closed, no protocol.
 */
public class FileServerConfig {

    private static final FileServerConfig INSTANCE = new FileServerConfig();

    private volatile boolean open = false;
    private volatile String protocol = "";

    public static FileServerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
