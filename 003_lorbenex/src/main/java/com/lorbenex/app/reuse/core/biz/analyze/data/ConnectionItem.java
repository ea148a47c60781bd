/*
 * Wraps one Connection so that it can be kept in a hash set. Two items are equal exactly when
 * their connections are equal under the Connection's own equals, and the hash is built from that
 * same field.
 */
package com.lorbenex.app.reuse.core.biz.analyze.data;

import com.fr.data.impl.Connection;

import java.io.Serializable;
import java.util.Objects;

public class ConnectionItem implements Serializable {

    private static final long serialVersionUID = -7067318256133811578L;

    private final Connection connection;

    public ConnectionItem(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionItem that = (ConnectionItem) o;
        return Objects.equals(connection, that.connection);
    }

    @Override
    public int hashCode() {
        return Objects.hash(connection);
    }
}
