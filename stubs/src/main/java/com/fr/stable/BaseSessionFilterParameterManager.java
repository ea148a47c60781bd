/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/** Request parameters the system itself uses, which are not template parameters. */
public class BaseSessionFilterParameterManager {

    private static final String[] FILTER_PARAMETERS = {
            "op", "cmd", "sessionID", "viewlet", "reportlet", "formlet", "__parameters__", "__pi__",
            "fine_auth_token", "fine_username", "fr_locale", "__device__", "isEdit", "isAbsolutePath",
            "responseType", "_", "__time__"
    };

    public static String[] getFilterParameters() {
        return FILTER_PARAMETERS.clone();
    }
}
