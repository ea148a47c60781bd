/*
 * Keeps a single shared list of DataMonitors, one per distinct monitoring provider, so attributes
 * that watch the same source share one CDC consumer. Registration walks each provider of an
 * attribute monitor. It joins an existing DataMonitor whose provider is equal. Otherwise it checks
 * the provider, builds a new DataMonitor and adds its CDC info to the CDC manager. Removal offers
 * the attribute monitor to every DataMonitor, and each one deletes itself through the iterator
 * once it becomes empty.
 */
package com.fr.plugin.wysiwyg.web.datapush;

import com.fr.data.cdc.DBCdcManager;
import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.web.datapush.calattr.CalAttrMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataMonitorManager {

    private static final List<DataMonitor> list = Collections.synchronizedList(new ArrayList<DataMonitor>());

    /**
     * The holder class defers creating the singleton until getInstance is first called.
     */
    private static class Holder {
        private static final DataMonitorManager HOLDER = new DataMonitorManager();
    }

    private DataMonitorManager() {
    }

    public static DataMonitorManager getInstance() {
        return Holder.HOLDER;
    }


    /**
     * 注册监控数据改变
     * @param calAttrMonitor 监控对象
     * @return true 成功
     */
    public synchronized boolean registerCalAttrMonitor(CalAttrMonitor calAttrMonitor) {
        boolean registerSuccess = true;
        List<DBMonitorInfoProvider> dbMonitorInfoProviders = calAttrMonitor.getDbMonitorInfoProviders();
        // Registration stops at the first provider that fails. Providers attached before it stay
        // registered even though false is returned.
        for (DBMonitorInfoProvider monitorInfo : dbMonitorInfoProviders) {
            if (!register(monitorInfo, calAttrMonitor)) {
                registerSuccess = false;
                break;
            }
        }
        return registerSuccess;
    }


    private boolean register(DBMonitorInfoProvider monitorInfo, CalAttrMonitor calAttrMonitor) {
        for (DataMonitor monitor : list) {
            // Reuse depends on the providers' equals. An equal provider joins the existing monitor
            // without being checked again.
            if (ComparatorUtils.equals(monitor.getDBMonitorInfo(), monitorInfo)) {
                monitor.registerCalAttr(calAttrMonitor);
                return true;
            }
        }
        if (!monitorInfo.check()) {
            return false;
        }
        try {
            // The monitor enters the list only after its CDC consumer is added. If either step
            // throws, nothing is kept and false is returned.
            DataMonitor dataMonitor = new DataMonitor(monitorInfo, calAttrMonitor);
            DBCdcManager.getInstance().addEventConsumer(dataMonitor.getDbcdcInfo());
            FineLoggerFactory.getLogger().info("addEventConsumer success: {}, sessionId is: {}" , monitorInfo, calAttrMonitor.getSessionID());
            list.add(dataMonitor);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
            return false;
        }
    }

    /**
     * 删除指定的计算属性监控对象
     * @param calAttrMonitor 监控对象
     */
    public synchronized void removeCalAttr(CalAttrMonitor calAttrMonitor) {
        Iterator<DataMonitor> iterator = list.iterator();
        while (iterator.hasNext()) {
            DataMonitor dataMonitor = iterator.next();
            // iterator::remove lets a DataMonitor that has just lost its last attribute monitor
            // delete itself from the list during this loop.
            dataMonitor.removeCalAttr(calAttrMonitor, iterator::remove);
        }
    }

    public int size() {
        return list.size();
    }

    /**
     * Only empties the list. Consumers already added to the CDC manager are not removed by this
     * call.
     */
    public synchronized void clear() {
        list.clear();
    }
}
