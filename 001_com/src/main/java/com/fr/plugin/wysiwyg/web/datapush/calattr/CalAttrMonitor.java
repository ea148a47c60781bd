/*
 * Sends formula recalculation notices for one monitor to the browser client of one session.
 * reCalculate and processCalError wrap the monitor id in a CalResult and pass it to
 * processCalResult. That method looks up the socket client id stored for the session and emits the
 * result as JSON on the "/fvs-data-push" namespace as a "datapush" event.
 */
package com.fr.plugin.wysiwyg.web.datapush.calattr;

import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.web.datapush.CalResult;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.stable.StringUtils;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.web.socketio.WebSocketToolBox;

import java.util.List;

/**
 * 公式监控
 */
public class CalAttrMonitor {
    /**
     * Database sources this monitor watches; the given list is stored as passed, not rebuilt.
     */
    private final List<DBMonitorInfoProvider> dbMonitorInfoProviders;
    private String sessionID;
    private String id;

    public CalAttrMonitor(List<DBMonitorInfoProvider> dbMonitorInfoProviders, String id, String sessionID) {
        this.dbMonitorInfoProviders = dbMonitorInfoProviders;
        this.sessionID = sessionID;
        this.id = id;
    }

    public List<DBMonitorInfoProvider> getDbMonitorInfoProviders() {
        return dbMonitorInfoProviders;
    }

    public void reCalculate() {
        processCalResult(CalResult.createNeedRefreshResult(id));
    }

    public void processCalError(String errorCode, String errorMessage) {
        processCalResult(CalResult.create(id, errorCode, errorMessage));

    }

    public void processCalResult(CalResult calResult) {
        try {
            StateHubService fvsWebsocketService = StateHubManager.applyForCleanableService("fvs_websocket_session_table");
            String clientID = (String) fvsWebsocketService.get(sessionID);
            // An empty or missing client id for the session leaves nowhere to push, so the result
            // is dropped.
            if (StringUtils.isEmpty(clientID)) {
                return;
            }
            WebSocketToolBox.sendEvent("/fvs-data-push", clientID, "datapush",
                    new Object[]{JSONObject.mapFrom(calResult).toString()});
        } catch (Exception e) {
            // Lookup and send errors are logged and swallowed, so callers never get an exception
            // from a push.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public String getId() {
        return id;
    }

    public String getSessionID() {
        return sessionID;
    }


}
