/* Stand-in for outside code no registry serves: only what the plug-in calls. */
package com.finebi.cbb.utils;

public class StringUtils {

    public static final String EMPTY = "";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean contains(CharSequence s, CharSequence search) {
        if (s == null || search == null) {
            return false;
        }
        return s.toString().contains(search);
    }
}
