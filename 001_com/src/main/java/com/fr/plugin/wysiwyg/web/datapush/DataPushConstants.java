/*
 * Shared string constants for data push: a path, a websocket session table name and an event name.
 */
package com.fr.plugin.wysiwyg.web.datapush;

public class DataPushConstants {
    public static final java.lang.String FVS_DATA_PUSH = "/fvs-data-push";

    public static final java.lang.String FVS_WEBSOCKET_SESSION_TABLE = "fvs_websocket_session_table";

    public static final String DATA_PUSH_EVENT = "datapush";
}
