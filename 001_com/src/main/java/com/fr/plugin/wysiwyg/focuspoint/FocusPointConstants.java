/*
 * Shared JSON field names for focus-point payloads, plus the two workspace-type values and the
 * version field names.
 */
package com.fr.plugin.wysiwyg.focuspoint;

public class FocusPointConstants {
    public static final String ACTION_FIELD = "action";

    public static final String CONTENT_FIELD = "content";

    public static final String FORK_ID_FIELD = "forkId";

    public static final String WORKSPACE_TYPE_FIELD = "workspaceType";

    public static final String WORKSPACE_LOCALE = "locale";

    public static final String WORKSPACE_REMOTE = "remote";

    public static final String FVS_VERSION = "fvsVersion";

    public static final String APP_REUSE_VERSION = "appReuseVersion";
}
