/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.stable.xml.XMLPrintWriter;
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
     * The entries of the table, read through the connection: the key column as the value and
     * the value column as the text (by name, else by 1-based index, else the first column for
     * both); rows in the order the database gives them.
     */
    public java.util.Iterator<Dictionary.MV> entrys(com.fr.script.Calculator calculator) throws Exception {
        java.util.List<Dictionary.MV> entries = new java.util.ArrayList<>();
        if (databaseConnection == null || tableName == null || tableName.isEmpty()) {
            return entries.iterator();
        }
        String table = schema == null || schema.isEmpty() ? tableName : schema + "." + tableName;
        try (java.sql.Connection connection = databaseConnection.createConnection();
             java.sql.Statement statement = connection.createStatement();
             java.sql.ResultSet rs = statement.executeQuery("SELECT * FROM " + table)) {
            while (rs.next()) {
                Object key = readColumn(rs, getKeyColumnName(), getKeyColumnIndex());
                Object value = readColumn(rs, getValueColumnName(), getValueColumnIndex());
                entries.add(new Dictionary.MV(key, value));
            }
        }
        return entries.iterator();
    }

    private static Object readColumn(java.sql.ResultSet rs, String name, int index) throws java.sql.SQLException {
        if (name != null && !name.isEmpty()) {
            return rs.getObject(name);
        }
        return rs.getObject(index > 0 ? index : 1);
    }

    /**
     * Reads the "schema" and "tableName" attributes and a "connection" attribute naming a server
     * connection, besides the columns.
     */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isAttr()) {
            schema = reader.getAttrAsString("schema", schema);
            tableName = reader.getAttrAsString("tableName", tableName);
            String connectionName = reader.getAttrAsString("connection", null);
            if (connectionName != null) {
                databaseConnection = new NameDatabaseConnection(connectionName);
            }
        }
    }

    /** Writes what readXML reads; a connection is written by its server connection name. */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.attr("schema", schema).attr("tableName", tableName);
        if (databaseConnection instanceof NameDatabaseConnection) {
            writer.attr("connection", ((NameDatabaseConnection) databaseConnection).getName());
        }
    }
}
