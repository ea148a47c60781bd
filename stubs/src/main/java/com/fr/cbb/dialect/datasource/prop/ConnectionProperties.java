/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.prop;

import java.io.Serializable;
import java.util.Objects;

/**
 * The settings a JDBC connection is made from. Without an explicit identity the identity is made
 * from URL, user and driver, so equal settings share one pool.
 */
public class ConnectionProperties implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String identity;
    private String driverClassName;
    private String user;
    private String schema;
    private String password;
    private String databaseType;
    private String driverSource;
    private PoolAttr dbcpAttr;
    private Object ssl;
    private Object ssh;

    /**
     * Driver properties added to the settings, e.g. rewriteBatchedStatements=true.
     */
    private java.util.Properties extraProperties = new java.util.Properties();

    public ConnectionProperties() {
    }

    public void addExtraProperties(String key, String value) {
        if (key != null && value != null) {
            extraProperties.setProperty(key, value);
        }
    }

    public java.util.Properties getExtraProperties() {
        return extraProperties;
    }

    public void setExtraProperties(java.util.Properties extraProperties) {
        this.extraProperties = extraProperties == null ? new java.util.Properties() : extraProperties;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getIdentity() {
        if (identity != null && !identity.isEmpty()) {
            return identity;
        }
        return url + "|" + user + "|" + driverClassName;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Key of the connection: its identity.
     */
    public String getKey() {
        return getIdentity();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public String getDriverSource() {
        return driverSource;
    }

    public void setDriverSource(String driverSource) {
        this.driverSource = driverSource;
    }

    public PoolAttr getDbcpAttr() {
        return dbcpAttr;
    }

    public void setDbcpAttr(PoolAttr dbcpAttr) {
        this.dbcpAttr = dbcpAttr;
    }

    public Object getSsl() {
        return ssl;
    }

    public void setSsl(Object ssl) {
        this.ssl = ssl;
    }

    public Object getSsh() {
        return ssh;
    }

    public void setSsh(Object ssh) {
        this.ssh = ssh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConnectionProperties)) {
            return false;
        }
        ConnectionProperties that = (ConnectionProperties) o;
        return Objects.equals(getIdentity(), that.getIdentity()) && Objects.equals(url, that.url)
                && Objects.equals(user, that.user) && Objects.equals(password, that.password)
                && Objects.equals(driverClassName, that.driverClassName) && Objects.equals(schema, that.schema);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getIdentity(), url, user, driverClassName, schema);
    }

    @Override
    public String toString() {
        return getIdentity();
    }

    public static class Builder {

        private final ConnectionProperties properties = new ConnectionProperties();

        public Builder url(String url) {
            properties.url = url;
            return this;
        }

        public Builder identity(String identity) {
            properties.identity = identity;
            return this;
        }

        public Builder driverClassName(String driverClassName) {
            properties.driverClassName = driverClassName;
            return this;
        }

        public Builder user(String user) {
            properties.user = user;
            return this;
        }

        public Builder schema(String schema) {
            properties.schema = schema;
            return this;
        }

        public Builder password(String password) {
            properties.password = password;
            return this;
        }

        public Builder databaseType(String databaseType) {
            properties.databaseType = databaseType;
            return this;
        }

        public Builder driverSource(String driverSource) {
            properties.driverSource = driverSource;
            return this;
        }

        public Builder dbcpAttr(PoolAttr dbcpAttr) {
            properties.dbcpAttr = dbcpAttr;
            return this;
        }

        public Builder ssl(Object ssl) {
            properties.ssl = ssl;
            return this;
        }

        public Builder ssh(Object ssh) {
            properties.ssh = ssh;
            return this;
        }

        public ConnectionProperties build() {
            return properties;
        }
    }
}
