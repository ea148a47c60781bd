/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Serves the page of one template request. */
public interface Weblet {

    void dealWeblet(HttpServletRequest request, HttpServletResponse response) throws Exception;

    /** The template's session object for a new session of this request. */
    SessionProvider createSessionIDInfor(HttpServletRequest request, String ip, java.util.Map<String, Object> parameterMap) throws Exception;

    boolean isSessionOccupy();
}
