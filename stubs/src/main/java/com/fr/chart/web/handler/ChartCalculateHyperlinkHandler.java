/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.web.handler;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.Repository;
import com.fr.stable.web.SessionProvider;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Works out the parameters of a chart's hyperlink for a clicked data point: the request names the
 * link's parameters ("parameters", [{name, value}], a value may be a formula) and the point
 * ("dataPoint", {name: value}); the answer is {name: evaluated value}.
 */
public class ChartCalculateHyperlinkHandler {

    public static final ChartCalculateHyperlinkHandler HANDLER = new ChartCalculateHyperlinkHandler();

    private final ThreadLocal<Map<String, Object>> results = new ThreadLocal<Map<String, Object>>();

    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPRequestParameter(req, "sessionID");
        SessionProvider session = SessionPoolManager.getSessionIDInfor(sessionID, SessionProvider.class);
        Repository repo = new RepositoryDeal(req, session);
        String paras = WebUtils.getHTTPRequestParameter(req, "parameters");
        JSONArray array = paras == null ? new JSONArray() : new JSONArray(paras);
        ParameterProvider[] parameters = new ParameterProvider[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            parameters[i] = new Parameter(p.optString("name"), p.opt("value"));
        }
        String point = WebUtils.getHTTPRequestParameter(req, "dataPoint");
        Map<String, Object> pointValues = point == null ? new HashMap<String, Object>() : new JSONObject(point).toMap();
        NameSpace dataPointNS = ParameterMapNameSpace.create(pointValues);
        results.set(new HashMap<String, Object>());
        try {
            dealParameter(parameters, repo, dataPointNS, repo.getCalculator());
            WebUtils.printAsJSON(res, new JSONObject(results.get()));
        } finally {
            results.remove();
        }
    }

    /** Evaluates each parameter's value (a text starting with "=" is a formula) with the data point's values at hand. */
    protected void dealParameter(ParameterProvider[] parameters, Repository repo, NameSpace dataPointNS, Calculator c) {
        Map<String, Object> out = results.get();
        c.pushNameSpace(dataPointNS);
        try {
            for (ParameterProvider p : parameters) {
                Object value = p.getValue();
                if (value instanceof String && ((String) value).startsWith("=")) {
                    try {
                        value = c.eval(((String) value).substring(1));
                    } catch (com.fr.stable.UtilEvalError e) {
                        value = null;
                    }
                }
                if (out != null && p.getName() != null) {
                    out.put(p.getName(), value);
                }
            }
        } finally {
            c.removeNameSpace(dataPointNS);
        }
    }
}
