/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.web.handler;

import com.fr.json.JSONObject;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.handler.ExceptionHandler;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the data of a chart of a session: the chart kind (request parameter "chartType") names
 * a registered maker, which builds the data from the session and the request. A kind nobody
 * registered is answered with an error.
 */
public class ChartDataHandler {

    public static final ChartDataHandler HANDLER = new ChartDataHandler();

    private final Map<String, ChartDataMaker> makers = new ConcurrentHashMap<String, ChartDataMaker>();

    public void register(String chartType, ChartDataMaker maker) {
        makers.put(chartType, maker);
    }

    public void remove(String chartType) {
        makers.remove(chartType);
    }

    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        SessionProvider session = SessionPoolManager.getSessionIDInfor(WebUtils.getHTTPRequestParameter(req, "sessionID"), SessionProvider.class);
        String chartType = WebUtils.getHTTPRequestParameter(req, "chartType");
        ChartDataMaker maker = chartType == null ? null : makers.get(chartType);
        if (session == null || maker == null) {
            ExceptionHandler.error(req, res, "no chart data for " + chartType);
            return;
        }
        WebUtils.printAsJSON(res, maker.make(session, req));
    }

    /** Builds the data of one chart kind. */
    public interface ChartDataMaker {
        JSONObject make(SessionProvider session, HttpServletRequest req) throws Exception;
    }
}
