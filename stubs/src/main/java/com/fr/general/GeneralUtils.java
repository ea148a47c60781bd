/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class GeneralUtils {

    /**
     * The text of a value: "" for null, the plain digits of a number, the value's toString
     * otherwise.
     */
    public static String objectToString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof java.math.BigDecimal) {
            return ((java.math.BigDecimal) value).toPlainString();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return value.toString();
    }

    /**
     * The host's version: system property "fvs.host.version", else the Implementation-Version of
     * the host jar, else "11.0".
     */
    public static String getVersion() {
        String v = System.getProperty("fvs.host.version");
        if (v == null || v.isEmpty()) {
            v = GeneralUtils.class.getPackage() == null ? null : GeneralUtils.class.getPackage().getImplementationVersion();
        }
        return v == null || v.isEmpty() ? "11.0" : v;
    }

    /**
     * The host's build number: system property "fvs.host.build", else empty (no build made).
     */
    public static String readBuildNO() {
        String b = System.getProperty("fvs.host.build");
        return b == null ? "" : b;
    }

    /** The number a value stands for (a Number, or text that parses as one); 0 otherwise. */
    public static Number objectToNumber(Object value) {
        Number n = objectToNumberReturnNull(value);
        if (n == null) {
            return 0;
        }
        if (n instanceof Double && !(value instanceof Double) && n.doubleValue() == Math.rint(n.doubleValue())
                && Math.abs(n.doubleValue()) < Long.MAX_VALUE) {
            long l = n.longValue();
            return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Number) (int) l : (Number) l;
        }
        return n;
    }

    /** As objectToNumber; with returnNull a value that is no number gives null instead of 0. */
    public static Number objectToNumber(Object value, boolean returnNull) {
        if (returnNull && objectToNumberReturnNull(value) == null) {
            return null;
        }
        return objectToNumber(value);
    }

    /** The number a value stands for (a Number, or text that parses as one); null otherwise. */
    public static Number objectToNumberReturnNull(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The JSON object text as a map of plain values; empty for null or blank text. */
    public static java.util.Map<String, Object> jsonString2Map(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new java.util.LinkedHashMap<String, Object>();
        }
        return new com.fr.json.JSONObject(json).toMap();
    }

    /** The JSON object's entries as a map of plain values to calculate with; empty for null. */
    public static java.util.Map<String, Object> jsonObject2CalculateMap(com.fr.json.JSONObject json) {
        return json == null ? new java.util.LinkedHashMap<String, Object>() : json.toMap();
    }
}
