/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedHelper {
    public static Object getCSSFontJSONWithPX(com.fr.general.FRFont arg0, Object arg1) {
        return null;
    }

    public static Object getCSSFontJSONWithPX(com.fr.general.FRFont arg0) {
        return null;
    }

    public static com.fr.json.JSONObject addDeepJSON(com.fr.json.JSONObject arg0, String arg1) {
        return null;
    }

    public static com.fr.json.JSONObject addDeepJSON(Object arg0, String[] arg1) {
        return null;
    }

    public static Object getCSSFontJSONWithPX(com.fr.general.FRFont arg0, com.fr.stable.web.Repository arg1) {
        return null;
    }
}
