/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import java.sql.DriverManager;
import java.util.Objects;
import java.util.Properties;

/**
 * A JDBC connection setting: driver class, URL, user and password.
 */
public class JDBCDatabaseConnection extends AbstractDatabaseConnection {

    private static final long serialVersionUID = 1L;

    private String driver;
    private String url;
    private String user;
    private String password;
    private String schema;
    private String database;
    private Properties properties = new Properties();
    private String driverSource = "";
    private DBCPConnectionPoolAttr dbcpAttr = new DBCPConnectionPoolAttr();
    private Object ssl;
    private Object ssh;

    /**
     * Where the driver jar comes from; empty means the class path.
     */
    public String getDriverSource() {
        return driverSource;
    }

    public void setDriverSource(String driverSource) {
        this.driverSource = driverSource;
    }

    public DBCPConnectionPoolAttr getDbcpAttr() {
        return dbcpAttr;
    }

    public void setDbcpAttr(DBCPConnectionPoolAttr dbcpAttr) {
        this.dbcpAttr = dbcpAttr;
    }

    /**
     * SSL settings of the connection, null when none.
     */
    public Object getSsl() {
        return ssl;
    }

    public void setSsl(Object ssl) {
        this.ssl = ssl;
    }

    /**
     * SSH tunnel settings of the connection, null when none.
     */
    public Object getSsh() {
        return ssh;
    }

    public void setSsh(Object ssh) {
        this.ssh = ssh;
    }

    public JDBCDatabaseConnection() {
    }

    public JDBCDatabaseConnection(String driver, String url, String user, String password) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    @Override
    public java.sql.Connection createConnection() throws Exception {
        if (driver != null && !driver.isEmpty()) {
            Class.forName(driver);
        }
        Properties info = new Properties();
        info.putAll(properties);
        if (user != null) {
            info.setProperty("user", user);
        }
        if (password != null) {
            info.setProperty("password", password);
        }
        return DriverManager.getConnection(url, info);
    }

    @Override
    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    @Override
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties == null ? new Properties() : properties;
    }

    /**
     * The settings, from the attributes of the JDBCDatabaseAttr element.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isChildNode() && "JDBCDatabaseAttr".equals(reader.getTagName())) {
            driver = reader.getAttrAsString("driver", driver);
            url = reader.getAttrAsString("url", url);
            user = reader.getAttrAsString("user", user);
            password = reader.getAttrAsString("password", password);
        }
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("JDBCDatabaseAttr").attr("driver", driver).attr("url", url)
                .attr("user", user).attr("password", password).end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        JDBCDatabaseConnection clone = (JDBCDatabaseConnection) super.clone();
        clone.properties = (Properties) properties.clone();
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JDBCDatabaseConnection)) {
            return false;
        }
        JDBCDatabaseConnection other = (JDBCDatabaseConnection) o;
        return Objects.equals(driver, other.driver) && Objects.equals(url, other.url)
                && Objects.equals(user, other.user) && Objects.equals(schema, other.schema);
    }

    @Override
    public int hashCode() {
        return Objects.hash(driver, url, user, schema);
    }
}
