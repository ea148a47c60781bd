/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.fileserver;

/**
 * The platform's file server; open when its settings say so.
 */
public class FineFileServer {

    private static final FineFileServer INSTANCE = new FineFileServer();

    public static FineFileServer getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return FileServerConfig.getInstance().isOpen();
    }
}
