/*
 * Resolves a JDBC URL into its database type, host, port and database name through DatabaseType.
 * It also checks the driver class name against DatabaseTypeManager and reports each kind of
 * failure as its own checked exception. UrlInfo and UrlCreateParam are immutable holders for the
 * result and the input.
 */
package com.lorbenex.app.reuse.core.data.utils;

public class URLParser {

    /**
     * These are regular-expression fragments: host is letters, digits, underscore, dot and dash;
     * port is zero or more digits; database is everything up to the first ? or ;.
     */
    public static final String HOST_PATTERN = "[0-9a-zA-Z_\\.\\-]+";
    public static final String PORT_PATTERN = "[0-9]*";
    public static final String DATABASE_PATTERN = "[^?;]*";

    @Deprecated
    public static UrlInfo getUrlInfo(String url) {
        DatabaseType type = DatabaseType.findDatabaseType(url);
        return type.createUrlInfo(url);
    }

    /**
     * Any exception while resolving the URL becomes UrlNotSupportException. Because the URL is
     * checked before the driver, a call where both are bad reports only the URL, and the caught
     * exception is not attached to the one thrown.
     */
    public static UrlInfo createUrlInfo(UrlCreateParam createParam) throws UrlNotSupportException, DriverNotSupportException {
        UrlInfo urlInfo = null;
        try {
            urlInfo = getUrlInfo(createParam.getUrl());
        } catch (Exception e) {
            throw new UrlNotSupportException();
        }
        try {
            String driver = createParam.getDriver();
            // The lookup result is discarded, since only whether the lookup throws matters here.
            DatabaseTypeManager.findByDriver(driver);
        } catch (Exception e) {
            throw new DriverNotSupportException();
        }
        return urlInfo;
    }

    public static class UrlInfo {
        private final DatabaseType dbType;
        private final String host;
        private final int port;
        private final String database;

        public UrlInfo(DatabaseType dbType, String host, int port, String database) {
            this.dbType = dbType;
            this.host = host;
            this.port = port;
            this.database = database;
        }

        public DatabaseType getDbType() {
            return dbType;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getDatabase() {
            return database;
        }
    }

    public static class UrlCreateParam {
        private final String driver;
        private final String url;

        public UrlCreateParam(String driver, String url) {
            this.driver = driver;
            this.url = url;
        }

        public String getDriver() {
            return driver;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class UrlNotSupportException extends Exception {
    }

    public static class DriverNotSupportException extends Exception {
    }
}
