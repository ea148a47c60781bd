/*
 * Resolves the Dialect for a JDBC connection, preferring an optionally registered DialectProvider
 * and otherwise deferring to the library's DialectFactory. The provider is asked by driver class
 * name first, and by connection only if that gives null. A class it returns is instantiated once
 * and reused from a concurrent map. The shared instance from getInstance is created lazily by a
 * holder class.
 */
package com.lorbenex.app.reuse.core.data.dialect;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.DialectFactory;
import com.fr.cbb.dialect.impl.DefaultDialect;
import com.fr.cbb.dialect.inject.DialectProvider;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReuseDialectFactory {

    /**
     * Holds one instance per dialect class; a class whose construction failed stays mapped to
     * defaultDialect and is not retried.
     */
    private final Map<Class<? extends Dialect>, Dialect> instanceMap = new ConcurrentHashMap<>();
    private final Dialect defaultDialect;

    public ReuseDialectFactory() {
        defaultDialect = new DefaultDialect();
    }

    public static ReuseDialectFactory getInstance() {
        return ReuseDialectFactoryHolder.INSTANCE;
    }

    private static class ReuseDialectFactoryHolder {
        private static final ReuseDialectFactory INSTANCE = new ReuseDialectFactory();
    }

    @Nullable
    private DialectProvider dialectProvider;


    public void registerDialectProvider(DialectProvider dialectProvider) {
        this.dialectProvider = dialectProvider;
    }

    @NotNull
    public Dialect getDialect(Connection conn, String driver, String url, String databaseType) {
        Class<? extends Dialect> dialectClass = null;
        if (this.dialectProvider != null) {
            dialectClass = this.dialectProvider.getDialect(driver);
            if (dialectClass == null) {
                dialectClass = this.dialectProvider.getDialect(conn);
            }
        }
        return dialectClass != null ? getDialectByClass(dialectClass) : DialectFactory.getInstance().getDialect(conn, driver, url, databaseType);
    }

    public Dialect getDialectByClass(Class<? extends Dialect> dialectClass) {
        if (dialectClass == null) {
            return defaultDialect;
        }
        return instanceMap.computeIfAbsent(dialectClass, key -> {
            try {
                // Needs an accessible no-argument constructor; any failure is logged and the
                // default dialect is returned in its place.
                return key.newInstance();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("create instance failed", e);
                return defaultDialect;
            }
        });
    }
}
