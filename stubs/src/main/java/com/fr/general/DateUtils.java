/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class DateUtils {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd.HH.mm.ss", "yyyy.MM.dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"
    };

    /** The date the text stands for in one of the usual forms; strict refuses out-of-range fields. Null if none fits. */
    public static java.util.Date string2Date(String text, boolean strict) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        for (String pattern : PATTERNS) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
            format.setLenient(!strict);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            java.util.Date date = format.parse(t, position);
            if (date != null && position.getIndex() == t.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * first minus second in the unit: "ms", "s", "m" (minutes), "h", "d"; 0 when a date is missing.
     */
    public static long subtractDate(java.util.Date first, java.util.Date second, String unit) {
        if (first == null || second == null) {
            return 0;
        }
        long ms = first.getTime() - second.getTime();
        if ("s".equals(unit)) {
            return ms / 1000L;
        } else if ("m".equals(unit)) {
            return ms / 60000L;
        } else if ("h".equals(unit)) {
            return ms / 3600000L;
        } else if ("d".equals(unit)) {
            return ms / 86400000L;
        }
        return ms;
    }

    /** The date as "yyyy-MM-dd HH:mm:ss". */
    public static String getDate2LStr(java.util.Date date) {
        return date == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
