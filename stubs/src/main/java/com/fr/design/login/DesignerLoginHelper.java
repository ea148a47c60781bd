/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.login;

import com.fr.log.FineLoggerFactory;

import java.awt.Window;
import java.util.Map;

/** Shows the designer's sign-in dialog. The stand-in has no account service: nobody can sign in. */
public class DesignerLoginHelper {

    private DesignerLoginHelper() {
    }

    public static void showLoginDialog(DesignerLoginSource source, Map<String, String> params, Window parent) {
        FineLoggerFactory.getLogger().info("sign-in is not available (" + source + ")");
    }
}
