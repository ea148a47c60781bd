/*
 * Watches one change-data-capture source and recalculates every computed attribute that depends on
 * it. The constructor creates the CDC info with a consumer. Each change event calls emitData, and
 * each error is forwarded to all registered attribute monitors. When a push limit interval is
 * configured, events go through an RxJava observable throttled to one recalculation per interval.
 * Otherwise each event recalculates at once. DataMonitorManager adds the CDC info to the CDC
 * manager and removes this monitor through the callback passed to removeCalAttr once no attribute
 * monitors remain.
 */
package com.fr.plugin.wysiwyg.web.datapush;

import com.fr.cbb.cdc.EventRecordConsumer;
import com.fr.cbb.cdc.event.EventRecord;
import com.fr.data.cdc.DBCdcInfo;
import com.fr.data.cdc.DBCdcManager;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.web.datapush.calattr.CalAttrMonitor;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.DataSourcePoolProcessor;
import com.fr.web.session.SessionIDInfo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DataMonitor {
    private DBCdcInfo dbcdcInfo;
    private DBMonitorInfoProvider monitorInfo;

    /**
     * A synchronized list that callbacks can change while events arrive. Loops iterate over an
     * ArrayList snapshot, so registering or removing during a recalculation does not disturb the
     * loop.
     */
    private List<CalAttrMonitor> calAttrMonitors = Collections.synchronizedList(new ArrayList<>());

    /**
     * Assigned inside Observable.create, which runs when subscribe is called in initObservable. It
     * stays null when no interval was configured at construction.
     */
    private ObservableEmitter emitter;

    private Disposable disposable;


    public DataMonitor(DBMonitorInfoProvider monitorInfo,  CalAttrMonitor calAttrMonitor) {
        this.monitorInfo = monitorInfo;
        calAttrMonitors.add(calAttrMonitor);
        dbcdcInfo = monitorInfo.createDBCdcInfo(new EventRecordConsumer() {
            @Override
            public void accept(EventRecord eventRecord) {
                FineLoggerFactory.getLogger().info("accept eventRecord!");
                emitData();
            }

            @Override
            public void errorCallBack(Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                for (CalAttrMonitor calAttr : new ArrayList<>(calAttrMonitors)) {
                    calAttr.processCalError("1", e.getMessage());
                }
            }
        });
        initObservable();
    }

    private void initObservable() {
        if (FVSConfig.getInstance().getDataPushLimitInterval() > 0) {
            // throttleLast passes only the newest event at the end of each window. With a 1000 ms
            // interval and five events within one second, reCalculateCalAttrs runs once.
            disposable = Observable.create(emitter -> this.emitter = emitter)
                    .throttleLast(FVSConfig.getInstance().getDataPushLimitInterval(), TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            reCalculateCalAttrs();
                        }
                    });
        }
    }


    private void reCalculateCalAttrs() {
        Set<String> processedSessions = new HashSet<>();
        // Looked up on each pass. When no such processor is registered, the cache clearing is
        // skipped and attributes are only recalculated.
        DataSourcePoolProcessor dataSourcePoolProcessor = (DataSourcePoolProcessor) ExtraClassManager.getInstance().getSingle("DataSourcePoolProcessor");
        for (CalAttrMonitor calAttr : new ArrayList<>(calAttrMonitors)) {
            if (dataSourcePoolProcessor != null) {
                clearParallelDSCache(calAttr, processedSessions, dataSourcePoolProcessor);
            }
            calAttr.reCalculate();
        }
    }

    private void clearParallelDSCache(CalAttrMonitor calAttr, Set<String> processedSessions, DataSourcePoolProcessor dataSourcePoolProcessor) {
        String sessionID = calAttr.getSessionID();
        // Each session is cleared at most once per pass. Two attribute monitors in the same
        // session cause one clear(). An empty session ID is never cleared.
        if (StringUtils.isNotEmpty(sessionID) && !processedSessions.contains(sessionID)) {
            try {
                // clear() runs with the session's namespace installed on this thread. The
                // namespace is reset to null in finally even if clear() throws.
                Calculator.putThreadSavedNameSpace(SessionIDInfo.asNameSpace(sessionID));
                dataSourcePoolProcessor.clear();
                processedSessions.add(sessionID);
            } finally {
                Calculator.putThreadSavedNameSpace(null);
            }
        }
    }

    public void emitData() {
        // The interval is re-read for every event. When it is positive, the event goes through the
        // emitter, and if no emitter exists nothing is recalculated.
        if (FVSConfig.getInstance().getDataPushLimitInterval() > 0) {
            if (emitter != null) {
                emitter.onNext("");
            }
        } else {
            reCalculateCalAttrs();
        }
    }


    public DBMonitorInfoProvider getDBMonitorInfo() {
        return this.monitorInfo;
    }




    public DBCdcInfo getDbcdcInfo() {
        return dbcdcInfo;
    }

    public synchronized void registerCalAttr(CalAttrMonitor calAttrMonitor) {
        // Re-registering an equal attribute monitor is ignored, so one event recalculates it only
        // once.
        if (!calAttrMonitors.contains(calAttrMonitor)) {
            calAttrMonitors.add(calAttrMonitor);
        }
    }

    public synchronized void removeCalAttr(CalAttrMonitor calAttrMonitor, Runnable runnable) {
        calAttrMonitors.remove(calAttrMonitor);
        // When the last attribute monitor leaves, this monitor stops listening to the CDC manager
        // and disposes the throttle subscription. It then runs the caller's callback, which the
        // manager uses to drop it from its list.
        if (calAttrMonitors.isEmpty()) {
            DBCdcManager.getInstance().removeEventConsumer(getDbcdcInfo());
            if (disposable != null) {
                disposable.dispose();
            }
            FineLoggerFactory.getLogger().info("removeEventConsumer success: {}, sessionId is: {}", monitorInfo, calAttrMonitor.getSessionID());
            runnable.run();
        }
    }
}
