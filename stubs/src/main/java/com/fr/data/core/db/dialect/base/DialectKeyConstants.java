/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect.base;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.key.table.procedure.DialectFetchTableProcedureKey;
import com.fr.data.core.db.dialect.base.key.test.connection.DialectTestConnectionParameter;

import java.sql.Connection;
import java.sql.Statement;

public final class DialectKeyConstants {

    private DialectKeyConstants() {
    }

    public static final DialectFetchTableProcedureKey FETCH_TABLE_PROCEDURE_KEY = new DialectFetchTableProcedureKey();

    /**
     * Checks that the connection answers; throws when it does not.
     */
    public static final DialectKey<DialectTestConnectionParameter, Void> TEST_CONNECTION_KEY = new DialectKey<DialectTestConnectionParameter, Void>() {
        @Override
        public Void execute(DialectTestConnectionParameter parameter, Dialect dialect) throws Exception {
            if (parameter.getConnection() == null || !parameter.getConnection().isValid(10)) {
                throw new Exception("Connection is not valid");
            }
            return null;
        }
    };

    /**
     * A plain statement on the connection.
     */
    public static final DialectKey<Connection, Statement> CREATE_STATEMENT_KEY = new DialectKey<Connection, Statement>() {
        @Override
        public Statement execute(Connection connection, Dialect dialect) throws Exception {
            return connection.createStatement();
        }
    };
}
