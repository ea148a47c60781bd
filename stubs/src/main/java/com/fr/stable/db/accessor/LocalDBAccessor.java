/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.accessor;

import com.fr.db.fun.impl.AbstractDBAccessProvider;
import com.fr.stable.db.action.DBAction;
import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.dao.DAOContext;
import com.fr.stable.db.dao.DAOProvider;
import com.fr.stable.db.session.DAOSession;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's own database: an embedded H2 file in the work folder ("embed/finedb/db"), or the
 * JDBC URL of the system property "fvs.db.url". Providers attached here get their tables
 * created and receive this accessor.
 */
public class LocalDBAccessor implements DBAccessor {

    private static volatile LocalDBAccessor instance;

    private final String url;
    private final String user;
    private final String password;
    private final Map<Class<?>, Class<?>> daoEntities = new ConcurrentHashMap<>();

    public LocalDBAccessor(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public static LocalDBAccessor getInstance() {
        if (instance == null) {
            synchronized (LocalDBAccessor.class) {
                if (instance == null) {
                    String url = System.getProperty("fvs.db.url");
                    if (url == null || url.isEmpty()) {
                        File file = new File(WorkContext.getCurrent().getPath(), "embed/finedb/db");
                        url = "jdbc:h2:" + file.getAbsolutePath();
                    }
                    instance = new LocalDBAccessor(url, System.getProperty("fvs.db.user", "sa"), System.getProperty("fvs.db.password", ""));
                }
            }
        }
        return instance;
    }

    /**
     * Registers the provider's DAOs, creates their tables and hands the provider this accessor.
     */
    public void attach(AbstractDBAccessProvider provider) throws Exception {
        DAOProvider[] daos = provider.registerDAO();
        try (Connection connection = open()) {
            if (daos != null) {
                for (DAOProvider dao : daos) {
                    daoEntities.put(dao.getDAOClass(), dao.getEntityClass());
                    BaseDAO.createTable(connection, dao.getEntityClass());
                }
            }
        }
        provider.onDBAvailable(this);
    }

    public String getUrl() {
        return url;
    }

    public Connection open() throws Exception {
        return DriverManager.getConnection(url, user, password);
    }

    @Override
    public <T> T runQueryAction(DBAction<T> action) throws Exception {
        try (Connection connection = open()) {
            return action.run(context(connection));
        }
    }

    @Override
    public <T> T runDMLAction(DBAction<T> action) throws Exception {
        try (Connection connection = open()) {
            connection.setAutoCommit(false);
            try {
                T result = action.run(context(connection));
                connection.commit();
                return result;
            } catch (Exception e) {
                connection.rollback();
                throw e;
            }
        }
    }

    private DAOContext context(Connection connection) {
        final DAOSession session = new DAOSession(connection);
        return new DAOContext() {
            @Override
            public <D extends BaseDAO<?>> D getDAO(Class<D> daoClass) {
                if (!daoEntities.containsKey(daoClass)) {
                    throw new IllegalStateException("DAO not registered: " + daoClass.getName());
                }
                try {
                    return daoClass.getConstructor(DAOSession.class).newInstance(session);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create DAO " + daoClass.getName(), e);
                }
            }
        };
    }
}
