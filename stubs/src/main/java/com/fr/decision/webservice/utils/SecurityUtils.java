/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.utils;

import com.fr.stable.StableUtils;

public class SecurityUtils {

    /** The text with its HTML special characters escaped. */
    public static String specialCharacterEncode(String text) {
        return StableUtils.replaceScript4Xss(text);
    }
}
