/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.util;

import java.util.Map;

/** Texts of the records the server keeps. */
public class TextUtils {

    /** The parameters as "name=value" pairs joined by commas, in the map's order. */
    public static String createParamString(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
