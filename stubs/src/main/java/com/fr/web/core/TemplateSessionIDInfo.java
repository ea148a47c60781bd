/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import com.fr.intelli.measure.MeasuredEntry;
import com.fr.stable.StringUtils;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.SessionLock;
import com.fr.stable.web.SessionSource;
import com.fr.stable.web.WebContextProvider;
import com.fr.web.session.SessionIDInfo;

import java.util.Map;

/**
 * The session of one opened template: its id, the template path, the session parameters, who
 * opened it and a lock for the requests working on it.
 */
public class TemplateSessionIDInfo extends SessionIDInfo {

    protected String sessionID;
    private String relativePath;
    private final SessionParaMap<Object> paraMap = new SessionParaMap<Object>();
    private final SessionLock sessionLock = new SessionLock();
    private volatile WebContextProvider webContext;
    private volatile SessionSource source = SessionSource.INTEGRATION;

    protected TemplateSessionIDInfo() {
    }

    protected TemplateSessionIDInfo(String relativePath, Map<String, Object> paramsMap) {
        this.relativePath = relativePath;
        if (paramsMap != null) {
            putAllPara(paramsMap);
        }
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    /** The template's file name without its suffix. */
    public String getWebTitle() {
        String path = getRelativePath();
        if (StringUtils.isEmpty(path)) {
            return StringUtils.EMPTY;
        }
        String name = path.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public Object getParameterValue(String name) {
        return name == null ? null : paraMap.get(name);
    }

    /** Adds the parameters (null values are left out). */
    public void putAllPara(Map<String, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                paraMap.put(e.getKey(), e.getValue());
            }
        }
    }

    public Map<String, Object> getParameterMapFromTpl(boolean global) {
        Map<String, Object> map = new java.util.HashMap<String, Object>();
        if (global) {
            for (com.fr.base.Parameter p : com.fr.base.ParameterConfig.getInstance().getGlobalParameters()) {
                if (p.getName() != null && p.getValue() != null) {
                    map.put(p.getName(), p.getValue());
                }
            }
        }
        map.putAll(paraMap);
        return map;
    }

    public SessionParaMap<Object> getAllSessionPara() {
        SessionParaMap<Object> copy = new SessionParaMap<Object>();
        copy.putAll(paraMap);
        return copy;
    }

    public WebContextProvider getWebContext() {
        return webContext;
    }

    public void buildWebContext(WebContextProvider webContext) {
        this.webContext = webContext;
    }

    public SessionLock getSessionLock() {
        return sessionLock;
    }

    public SessionSource getSource() {
        return source;
    }

    public void setSource(SessionSource source) {
        this.source = source;
    }

    /** A rough size of what the session holds: its parameters. */
    public long getEstimateSize() {
        long size = 0;
        for (Map.Entry<String, Object> e : paraMap.entrySet()) {
            size += e.getKey().length() * 2L + String.valueOf(e.getValue()).length() * 2L;
        }
        return size;
    }

    public MeasuredEntry getMeasureObj() {
        MeasuredEntry entry = new MeasuredEntry();
        entry.addObj4Measure(paraMap);
        return entry;
    }

    /** A variable of a formula evaluated in this session: a parameter of the session by name. */
    public Object resolveVariable(Object v, CalculatorProvider ca) {
        return v == null ? null : getParameterValue(v.toString());
    }

    public void clearPageSet() {
    }

    protected void forceClear() {
        paraMap.clear();
    }

    public void release() {
        forceClear();
    }

    private volatile long estimateSize;

    /** Takes the request's parameters as the session's parameters. */
    protected void applySessionIDInfoParameter(Map<String, Object> paramsMap) {
        putAllPara(paramsMap);
    }

    /** Takes the request's parameters (first value of each) as session parameters. */
    public void applySessionIDInforParameters(javax.servlet.http.HttpServletRequest req) {
        if (req != null) {
            putAllPara(com.fr.web.utils.WebUtils.createSessionIDParameterMap(req));
        }
    }

    /** The parameters a computation of the session runs with: a copy of the session parameters. */
    public Map<String, Object> getParameterMap4Execute() {
        return new java.util.HashMap<String, Object>(paraMap);
    }

    /** Measures the session's size now; getEstimateSize tells the last measure. */
    protected void syncEstimate() {
        long size = 0;
        for (Map.Entry<String, Object> e : paraMap.entrySet()) {
            size += e.getKey().length() * 2L + String.valueOf(e.getValue()).length() * 2L;
        }
        estimateSize = size;
    }

    public long getLastEstimateSize() {
        return estimateSize;
    }

    /** What the session is, as JSON: its id, its template, its parameters. */
    public com.fr.json.JSONObject toJson() {
        return com.fr.json.JSONObject.create()
                .put("sessionID", getSessionID())
                .put("relativePath", getRelativePath())
                .put("parameters", new com.fr.json.JSONObject(getAllSessionPara()));
    }
}
