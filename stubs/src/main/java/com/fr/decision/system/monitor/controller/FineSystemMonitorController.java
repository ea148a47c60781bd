/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.monitor.controller;

import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the system monitor shows of the live template sessions (of this node; the stand-in runs one). */
public class FineSystemMonitorController {

    private static final FineSystemMonitorController INSTANCE = new FineSystemMonitorController();
    private static final int PAGE_SIZE = 100;

    public static FineSystemMonitorController getInstance() {
        return INSTANCE;
    }

    /**
     * {"sessions": [session JSON as a map...], "total": n}: the sessions whose template path
     * contains the filter, page by page (page 0 = all of them).
     */
    public Map<String, Object> getAllLiveSessionInfo(String nodeID, int page, String filter) {
        List<Map<String, Object>> sessions = new ArrayList<Map<String, Object>>();
        for (String id : SessionPoolManager.getSessionIDs()) {
            TemplateSessionIDInfo session = SessionPoolManager.getSessionIDInfor(id, TemplateSessionIDInfo.class);
            if (session == null) {
                continue;
            }
            String path = session.getRelativePath();
            if (filter == null || filter.isEmpty() || (path != null && path.contains(filter))) {
                sessions.add(session.toJson().toMap());
            }
        }
        int total = sessions.size();
        if (page > 0) {
            int from = Math.min((page - 1) * PAGE_SIZE, total);
            sessions = new ArrayList<Map<String, Object>>(sessions.subList(from, Math.min(from + PAGE_SIZE, total)));
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("sessions", sessions);
        result.put("total", total);
        return result;
    }
}
