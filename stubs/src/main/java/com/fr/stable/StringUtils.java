/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

public class StringUtils {

    public static final String EMPTY = "";
    public static final String BLANK = " ";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static int getLength(String s) {
        return s == null ? 0 : s.length();
    }

    public static String join(String separator, String[] parts) {
        if (parts == null) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public static String replaceLast(String s, String target, String replacement) {
        if (s == null || target == null) {
            return s;
        }
        int at = s.lastIndexOf(target);
        if (at < 0) {
            return s;
        }
        return s.substring(0, at) + replacement + s.substring(at + target.length());
    }

    /** The part of s after the first occurrence of start, or s itself when start is absent. */
    public static String cutStringStartWith(String s, String start) {
        if (s == null || start == null) {
            return s;
        }
        return s.startsWith(start) ? s.substring(start.length()) : s;
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static String alwaysNotNull(String s) {
        return s == null ? EMPTY : s;
    }
}
