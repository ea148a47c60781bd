/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.cdc;

import com.fr.cbb.cdc.event.EventRecord;
import com.fr.log.FineLoggerFactory;

import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Watches data for changes by polling: every interval (system property fvs.cdc.poll.seconds,
 * default 5) each watched query is run and its result digested; when the digest differs from the
 * last one, the consumer is told.
 */
public class DBCdcManager {

    private static final DBCdcManager INSTANCE = new DBCdcManager();

    private final Map<DBCdcInfo, byte[]> watched = new ConcurrentHashMap<DBCdcInfo, byte[]>();
    private volatile ScheduledExecutorService poller;

    public static DBCdcManager getInstance() {
        return INSTANCE;
    }

    public void addEventConsumer(DBCdcInfo info) {
        if (info == null) {
            return;
        }
        try {
            watched.put(info, digest(info));
        } catch (Exception e) {
            info.getConsumer().errorCallBack(e);
            return;
        }
        startPolling();
    }

    public void removeEventConsumer(DBCdcInfo info) {
        if (info != null) {
            watched.remove(info);
        }
    }

    public int getWatchedCount() {
        return watched.size();
    }

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        long seconds = Long.getLong("fvs.cdc.poll.seconds", 5L);
        poller = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "DBCdcManager-poll");
            t.setDaemon(true);
            return t;
        });
        poller.scheduleWithFixedDelay(this::pollOnce, seconds, seconds, TimeUnit.SECONDS);
    }

    /** Runs every watched query once and tells the consumers whose data changed. */
    public void pollOnce() {
        for (Map.Entry<DBCdcInfo, byte[]> e : watched.entrySet()) {
            DBCdcInfo info = e.getKey();
            try {
                byte[] now = digest(info);
                if (!Arrays.equals(now, e.getValue())) {
                    watched.put(info, now);
                    info.getConsumer().accept(new EventRecord(System.currentTimeMillis(), String.join(";", info.watchQueries())));
                }
            } catch (Exception ex) {
                FineLoggerFactory.getLogger().warn(ex.getMessage(), ex);
                info.getConsumer().errorCallBack(ex);
            }
        }
    }

    static byte[] digest(DBCdcInfo info) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        try (Connection connection = info.getConnection().createConnection()) {
            for (String query : info.watchQueries()) {
                try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(query)) {
                    ResultSetMetaData meta = rs.getMetaData();
                    int columns = meta.getColumnCount();
                    while (rs.next()) {
                        for (int i = 1; i <= columns; i++) {
                            md.update(String.valueOf(rs.getObject(i)).getBytes("UTF-8"));
                            md.update((byte) 0);
                        }
                        md.update((byte) 1);
                    }
                }
            }
        }
        return md.digest();
    }
}
