/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.session;

import com.fr.log.FineLoggerFactory;
import com.fr.measure.metric.DBMetric;
import com.fr.stable.web.SessionProvider;

import java.util.ArrayList;
import java.util.List;

/** The session the current thread works for, and the SQL it ran meanwhile. */
public class SessionLocalManager {

    private static final ThreadLocal<SessionProvider> SESSION = new ThreadLocal<SessionProvider>();
    private static final ThreadLocal<List<DBMetric>> SQL_METRICS = new ThreadLocal<List<DBMetric>>();

    public static SessionProvider getSession() {
        return SESSION.get();
    }

    public static void setSession(SessionProvider session) {
        SESSION.set(session);
    }

    public static void releaseSession() {
        SESSION.remove();
        SQL_METRICS.remove();
    }

    public static void recordSql(DBMetric metric) {
        List<DBMetric> list = SQL_METRICS.get();
        if (list == null) {
            list = new ArrayList<DBMetric>();
            SQL_METRICS.set(list);
        }
        list.add(metric);
    }

    /** The SQL recorded on this thread since the session was set (a copy). */
    public static List<DBMetric> getSqlMetric() {
        List<DBMetric> list = SQL_METRICS.get();
        return list == null ? new ArrayList<DBMetric>() : new ArrayList<DBMetric>(list);
    }

    public static void logSql(String sql) {
        FineLoggerFactory.getLogger().debug(sql);
    }
}
