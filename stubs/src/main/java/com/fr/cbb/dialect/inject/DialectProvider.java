/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.inject;

import com.fr.cbb.dialect.Dialect;

import java.sql.Connection;

/**
 * Lets the plug-in name the dialect for a driver or a connection; null means no opinion.
 */
public interface DialectProvider {

    Class<? extends Dialect> getDialect(String driver);

    Class<? extends Dialect> getDialect(Connection connection);
}
