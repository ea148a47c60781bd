/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.session;

import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.NameSpace;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A session with named attributes. */
public abstract class SessionIDInfo implements SessionProvider {

    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

    public Object getAttribute(String name) {
        return name == null ? null : attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public void removeAttribute(String name) {
        if (name != null) {
            attributes.remove(name);
        }
    }

    /** The parameters of the session of the id, as variables of formulas. */
    public static NameSpace asNameSpace(final String sessionID) {
        return new NameSpace() {
            public Object getVariable(Object var, CalculatorProvider calculator) {
                SessionProvider session = SessionPoolManager.getSessionIDInfor(sessionID, SessionProvider.class);
                return session == null || var == null ? null : session.getParameterValue(var.toString());
            }

            public Function getMethod(Object var, CalculatorProvider calculator) {
                return null;
            }
        };
    }
}
