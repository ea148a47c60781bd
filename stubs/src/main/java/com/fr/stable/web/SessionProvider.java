/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

/** A template session: its id, the template it shows and its parameters. */
public interface SessionProvider {

    /** The calculator attribute under which the session being computed is kept. */
    Object KEY = "SessionProvider";

    String getSessionID();

    String getRelativePath();

    String getWebTitle();

    Object getParameterValue(String name);

    WebContextProvider getWebContext();

    /** The session's parameter values by name; with global, the server's global parameters too (the session's win). */
    java.util.Map<String, Object> getParameterMapFromTpl(boolean global);

    /** Frees what the session holds; called when it leaves the session pool. */
    void release();
}
