/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.file.ConnectionConfig;
import com.fr.stable.DBConnectionNotFoundException;

import java.util.List;

/**
 * A connection given by the name of a connection in the server's connection settings; the named
 * connection is looked up once and kept.
 */
public class NameDatabaseConnection extends AbstractDatabaseConnection {

    private static final long serialVersionUID = 1L;

    private String name;

    protected transient Connection _database;

    public NameDatabaseConnection() {
    }

    public NameDatabaseConnection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this._database = null;
    }

    /**
     * The named connection; throws DBConnectionNotFoundException when there is none.
     */
    public Connection createDatabase() {
        if (_database == null) {
            Connection connection = ConnectionConfig.getInstance().getConnection(getName());
            if (connection == null) {
                throw new DBConnectionNotFoundException("Cannot create connection:" + getName());
            }
            _database = connection;
        }
        return _database;
    }

    @Override
    public java.sql.Connection createConnection() throws Exception {
        return createDatabase().createConnection();
    }

    @Override
    public String getDriver() {
        return createDatabase().getDriver();
    }

    @Override
    public String getURL() {
        return createDatabase().getURL();
    }

    @Override
    public void addConnection(List<String> list, String connectionName, Class<? extends Connection>[] acceptTypes) {
        Connection connection = ConnectionConfig.getInstance().getConnection(getName());
        if (connection != null) {
            connection.addConnection(list, connectionName, acceptTypes);
        }
    }

    /**
     * The connection name, from the DatabaseName element.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isChildNode() && "DatabaseName".equals(reader.getTagName())) {
            setName(reader.getElementValue());
        }
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        if (name != null) {
            writer.startTAG("DatabaseName").textNode(name).end();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        NameDatabaseConnection clone = (NameDatabaseConnection) super.clone();
        clone._database = null;
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameDatabaseConnection && java.util.Objects.equals(getName(), ((NameDatabaseConnection) o).getName());
    }

    @Override
    public int hashCode() {
        return getName() == null ? 0 : getName().hashCode();
    }
}
