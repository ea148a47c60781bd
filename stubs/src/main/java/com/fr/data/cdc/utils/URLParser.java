/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.cdc.utils;

/** Reads the database kind and the database name from a JDBC URL. */
public class URLParser {

    public static UrlInfo getUrlInfo(String url) {
        if (url == null || !url.startsWith("jdbc:")) {
            throw new IllegalArgumentException("not a JDBC URL: " + url);
        }
        String rest = url.substring("jdbc:".length());
        int colon = rest.indexOf(':');
        String dbType = (colon < 0 ? rest : rest.substring(0, colon)).toLowerCase();
        String database = "";
        if (colon >= 0) {
            String body = rest.substring(colon + 1);
            int query = indexOfAny(body, "?;");
            String path = query < 0 ? body : body.substring(0, query);
            if (path.startsWith("//")) {
                int slash = path.indexOf('/', 2);
                database = slash < 0 ? "" : path.substring(slash + 1);
            } else if ("h2".equals(dbType) || "sqlite".equals(dbType)) {
                String p = path.replace('\\', '/');
                database = p.substring(p.lastIndexOf('/') + 1);
                if (database.startsWith("mem:") || database.startsWith("file:")) {
                    database = database.substring(database.indexOf(':') + 1);
                }
            } else {
                int at = Math.max(path.lastIndexOf(':'), path.lastIndexOf('/'));
                database = path.substring(at + 1);
            }
        }
        return new UrlInfo(dbType, database);
    }

    private static int indexOfAny(String s, String chars) {
        int best = -1;
        for (char c : chars.toCharArray()) {
            int i = s.indexOf(c);
            if (i >= 0 && (best < 0 || i < best)) {
                best = i;
            }
        }
        return best;
    }

    public static class UrlInfo {

        private final String dbType;
        private final String database;

        public UrlInfo(String dbType, String database) {
            this.dbType = dbType;
            this.database = database;
        }

        public String getDbType() {
            return dbType;
        }

        public String getDatabase() {
            return database;
        }
    }
}
