/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class Utils {
    /** The text of a value; "" for null. */
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The number the text writes (an Integer, Long or Double as it fits); null when it writes none. */
    public static Number string2Number(String arg0) {
        if (arg0 == null || arg0.trim().isEmpty()) {
            return null;
        }
        String text = arg0.trim();
        try {
            long value = Long.parseLong(text);
            return value == (int) value ? (Number) Integer.valueOf((int) value) : (Number) Long.valueOf(value);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notANumber) {
                return null;
            }
        }
    }

    /** The number written plainly: no exponent and no trailing zeros ("1E+3" as "1000", 2.50 as "2.5"). */
    public static Object convertNumberStringToString(Number arg0) {
        if (arg0 == null) {
            return null;
        }
        if (arg0 instanceof Double && (((Double) arg0).isNaN() || ((Double) arg0).isInfinite())
                || arg0 instanceof Float && (((Float) arg0).isNaN() || ((Float) arg0).isInfinite())) {
            return arg0.toString();
        }
        try {
            java.math.BigDecimal plain = new java.math.BigDecimal(arg0.toString()).stripTrailingZeros();
            return plain.signum() == 0 ? "0" : plain.toPlainString();
        } catch (NumberFormatException e) {
            return arg0.toString();
        }
    }

    /** As {@link com.fr.general.GeneralUtils#objectToNumber(Object, boolean)}. */
    public static Number objectToNumber(Object arg0, boolean arg1) {
        return com.fr.general.GeneralUtils.objectToNumber(arg0, arg1);
    }

    private static volatile String[] availableFontFamilyNames4Report;

    /** Reads again the font families the reports may use (the fonts registered since count too). */
    public static void refreshAvailableFontFamilyNames4Report() {
        availableFontFamilyNames4Report = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    public static String[] getAvailableFontFamilyNames4Report() {
        if (availableFontFamilyNames4Report == null) {
            refreshAvailableFontFamilyNames4Report();
        }
        return availableFontFamilyNames4Report.clone();
    }

    /** Copies everything the input gives to the output, and flushes the output. */
    public static void copyBinaryTo(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException {
        com.fr.general.IOUtils.copyBinaryTo(in, out);
    }
}
