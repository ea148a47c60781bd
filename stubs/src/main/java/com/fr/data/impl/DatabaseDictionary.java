/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import com.fr.data.Dictionary;

public class DatabaseDictionary extends FormulaDisplayDictionary implements XMLReadable {

    private Connection databaseConnection;
    private String schema;
    private String tableName;

    public Connection getDatabaseConnection() {
        return databaseConnection;
    }

    public void setDatabaseConnection(Connection databaseConnection) {
        this.databaseConnection = databaseConnection;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Reads the "schema" and "tableName" attributes and a "connection" attribute naming a server
     * connection.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            schema = reader.getAttrAsString("schema", schema);
            tableName = reader.getAttrAsString("tableName", tableName);
            String connectionName = reader.getAttrAsString("connection", null);
            if (connectionName != null) {
                databaseConnection = new NameDatabaseConnection(connectionName);
            }
        }
    }
}
