/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.sql;

/**
 * SQL text helpers.
 */
public class SqlUtils {

    /**
     * Removes block comments and line comments that are outside quoted text.
     */
    public static String clearSqlComments(String sql) {
        if (sql == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(sql.length());
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '`') {
                int end = sql.indexOf(c, i + 1);
                end = end < 0 ? n - 1 : end;
                sb.append(sql, i, end + 1);
                i = end + 1;
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
                sb.append(' ');
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int end = sql.indexOf('\n', i);
                i = end < 0 ? n : end;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }
}
