/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.weblet;

import com.fr.base.param.ParameterSourceCollector;
import com.fr.form.main.DashboardTemplate;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.core.WebContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves a dashboard template: reads the template, makes its session (of the class the subclass
 * names, through its (template, path, parameters, collector) constructor) and writes the page.
 */
public abstract class Dashboardlet implements Weblet {

    protected String tplPath;

    protected abstract DashboardTemplate createDashboard(HttpServletRequest req) throws Exception;

    protected abstract Class getSessionIDInfoClass();

    protected abstract Class getDashboardClass();

    @SuppressWarnings("unchecked")
    public SessionProvider createSessionIDInfor(HttpServletRequest req, String ip, Map<String, Object> parameterMap) throws Exception {
        DashboardTemplate template = createDashboard(req);
        Map<String, Object> params = parameterMap == null ? new HashMap<String, Object>() : new HashMap<String, Object>(parameterMap);
        Constructor<?> constructor = null;
        for (Constructor<?> c : getSessionIDInfoClass().getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length == 4 && types[0].isInstance(template) && types[1] == String.class
                    && types[2] == Map.class && types[3] == ParameterSourceCollector.class) {
                constructor = c;
                break;
            }
        }
        if (constructor == null) {
            throw new IllegalStateException(getSessionIDInfoClass().getName() + " has no (template, path, parameters, collector) constructor");
        }
        SessionProvider session = (SessionProvider) constructor.newInstance(template, tplPath, params, ParameterSourceCollector.create());
        if (session instanceof TemplateSessionIDInfo) {
            ((TemplateSessionIDInfo) session).buildWebContext(new WebContext(ip, req.getHeader("User-Agent"), null, null, null));
        }
        return session;
    }

    /** Makes the session and answers with its id. */
    public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = SessionPoolManager.generateSessionID(req, res, this);
        res.setContentType("text/plain;charset=UTF-8");
        res.getWriter().print(sessionID == null ? "" : sessionID);
    }

    public boolean isSessionOccupy() {
        return true;
    }
}
