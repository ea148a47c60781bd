/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class FRContext {

    private static final DefaultValues DEFAULT_VALUES = new DefaultValues();

    public static com.fr.log.FineLoggerProvider getLogger() {
        return com.fr.log.FineLoggerFactory.getLogger();
    }

    public static DefaultValues getDefaultValues() {
        return DEFAULT_VALUES;
    }

    private static final com.fr.file.filetree.FileNodes FILE_NODES = new com.fr.file.filetree.FileNodes();

    /** The files of the workspace. */
    public static com.fr.file.filetree.FileNodes getFileNodes() {
        return FILE_NODES;
    }
}
