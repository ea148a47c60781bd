/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.List;

/**
 * Common part of database connection settings.
 */
public abstract class AbstractDatabaseConnection implements Connection {

    private static final long serialVersionUID = 1L;

    private String identity = java.util.UUID.randomUUID().toString();

    @Override
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public void testConnection() throws Exception {
        try (java.sql.Connection c = createConnection()) {
            if (c == null) {
                throw new Exception("Cannot connect to " + getURL());
            }
        }
    }

    @Override
    public void addConnection(List<String> list, String connectionName, Class<? extends Connection>[] acceptTypes) {
        if (acceptTypes == null) {
            return;
        }
        for (Class<? extends Connection> type : acceptTypes) {
            if (type.isInstance(this)) {
                list.add(connectionName);
                return;
            }
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
