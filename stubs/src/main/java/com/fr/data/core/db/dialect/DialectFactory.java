/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

import com.fr.plugin.ExtraClassManager;
import com.fr.stable.UrlDriver;
import com.fr.stable.fun.impl.AbstractDialectCreator;

import java.sql.Connection;
import java.util.Set;

/**
 * Chooses the dialect of a connection: first the plug-ins' dialect creators (extension point
 * "DialectCreator"), then H2 by URL, else the general dialect.
 */
public final class DialectFactory {

    private DialectFactory() {
    }

    public static Dialect generateDialect(Connection connection, String driver, String database, String url) {
        Set<AbstractDialectCreator> creators = ExtraClassManager.getInstance().getArray(AbstractDialectCreator.XML_TAG);
        for (AbstractDialectCreator creator : creators) {
            Class<?> type = creator.generate(new UrlDriver(url, driver));
            if (type == null && connection != null) {
                type = creator.generate(connection);
            }
            if (type != null && Dialect.class.isAssignableFrom(type)) {
                try {
                    return (Dialect) type.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create dialect " + type.getName(), e);
                }
            }
        }
        if (url != null && url.startsWith("jdbc:h2:")) {
            return new H2Dialect();
        }
        return new GeneralDialect();
    }

    /**
     * The dialect for a database product name ("h2", ...).
     */
    public static Dialect getDialectByName(String name) {
        if (name != null && name.toLowerCase().contains("h2")) {
            return new H2Dialect();
        }
        return new GeneralDialect();
    }
}
