/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect;

import com.fr.cbb.dialect.impl.DefaultDialect;
import com.fr.cbb.dialect.impl.KylinDialect;
import com.fr.cbb.dialect.impl.MySQLDialect;
import com.fr.cbb.dialect.impl.SQLiteDialect;

import java.sql.Connection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picks the stock dialect for a database from its driver, URL or type name.
 */
public class DialectFactory {

    private static final DialectFactory INSTANCE = new DialectFactory();

    private final Map<Class<? extends Dialect>, Dialect> dialects = new ConcurrentHashMap<>();

    public static DialectFactory getInstance() {
        return INSTANCE;
    }

    public Dialect getDialect(Connection connection, String driver, String url, String databaseType) {
        String key = (String.valueOf(driver) + " " + String.valueOf(url) + " " + String.valueOf(databaseType)).toLowerCase(Locale.ROOT);
        Class<? extends Dialect> dialectClass = DefaultDialect.class;
        if (key.contains("mysql") || key.contains("mariadb")) {
            dialectClass = MySQLDialect.class;
        } else if (key.contains("sqlite")) {
            dialectClass = SQLiteDialect.class;
        } else if (key.contains("kylin")) {
            dialectClass = KylinDialect.class;
        }
        return getDialect(dialectClass);
    }

    public Dialect getDialect(Class<? extends Dialect> dialectClass) {
        return dialects.computeIfAbsent(dialectClass, key -> {
            try {
                return key.newInstance();
            } catch (Exception e) {
                return new DefaultDialect();
            }
        });
    }
}
