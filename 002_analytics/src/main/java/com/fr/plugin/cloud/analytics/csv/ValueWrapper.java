package com.fr.plugin.cloud.analytics.csv;

import com.fr.third.v2.org.apache.commons.csv.CSVFormat;

/**
 * Turns the values of one record into one CSV line (RFC 4180 quoting, null as empty).
 */
public class ValueWrapper {

    private ValueWrapper() {
    }

    public static String wrapper(String[] values) {
        // Null or no values give an empty string.
        if (values == null || values.length == 0) {
            return "";
        }
        // Cast so the array is taken as the varargs, one value per column.
        return CSVFormat.DEFAULT.format((Object[]) values);
    }
}
