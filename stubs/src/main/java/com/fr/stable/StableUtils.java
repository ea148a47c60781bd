/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StableUtils {

    /** Install folder of the host: system property fvs.install.home, default the current folder. */
    public static String getInstallHome() {
        return System.getProperty("fvs.install.home", ".");
    }

    /** Joins path parts with '/', dropping empty parts and doubled separators. */
    public static String pathJoin(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return StringUtils.EMPTY;
        }
        for (String p : parts) {
            if (p == null || p.length() == 0) {
                continue;
            }
            String part = p.replace('\\', '/');
            if (sb.length() == 0) {
                sb.append(part);
                continue;
            }
            boolean endSlash = sb.charAt(sb.length() - 1) == '/';
            boolean startSlash = part.startsWith("/");
            if (endSlash && startSlash) {
                sb.append(part.substring(1));
            } else if (endSlash || startSlash) {
                sb.append(part);
            } else {
                sb.append('/').append(part);
            }
        }
        return sb.toString();
    }

    /** Splits a path at '/' or '\', leaving out empty parts. */
    public static String[] pathSplit(String path) {
        if (path == null) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        for (String s : path.split("[/\\\\]")) {
            if (s.length() > 0) {
                list.add(s);
            }
        }
        return list.toArray(new String[0]);
    }

    public static String join(String[] parts, String separator) {
        return StringUtils.join(separator, parts);
    }

    public static boolean makesureFileExist(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean mkdirs(File file) {
        return file != null && (file.isDirectory() || file.mkdirs());
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFile(c);
            }
        }
        return file.delete();
    }

    public static String javaColorToCSSColor(Color color) {
        if (color == null) {
            return StringUtils.EMPTY;
        }
        if (color.getAlpha() < 255) {
            return "rgba(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + (color.getAlpha() / 255.0) + ")";
        }
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** Reads a quoted string literal of a formula ("..." or '...'), undoing backslash escapes. */
    public static String readSpecailString(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (t.length() >= 2 && (t.charAt(0) == '"' || t.charAt(0) == '\'') && t.charAt(t.length() - 1) == t.charAt(0)) {
            t = t.substring(1, t.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '\\' && i + 1 < t.length()) {
                char n = t.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isArray(Object o) {
        return o != null && (o.getClass().isArray() || o instanceof com.fr.general.FArray);
    }

    /** A formula text starts with '='. */
    public static boolean canBeFormula(Object o) {
        return o instanceof String && ((String) o).trim().startsWith("=");
    }

    public static int getMajorJavaVersion() {
        String v = System.getProperty("java.specification.version", "1.8");
        if (v.startsWith("1.")) {
            v = v.substring(2);
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 8;
        }
    }

    /** Clones an object through its public clone method, or hands it back when it can't be cloned. */
    public static Object cloneObject(Object o) throws CloneNotSupportedException {
        if (o == null) {
            return null;
        }
        try {
            Method m = o.getClass().getMethod("clone");
            return m.invoke(o);
        } catch (NoSuchMethodException e) {
            return o;
        } catch (Exception e) {
            CloneNotSupportedException ex = new CloneNotSupportedException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    /** The text with its HTML special characters escaped, so it can't carry a script into a page. */
    public static String replaceScript4Xss(String text) {
        return CodeUtils.htmlEncode(text);
    }

    /** A colour as a script colour text, "rgba(r,g,b,a)" with the alpha from 0 to 1; "" for null. */
    public static String javaColor2JSColorWithAlpha(java.awt.Color color) {
        if (color == null) {
            return "";
        }
        return "rgba(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + (color.getAlpha() / 255.0) + ")";
    }
}
