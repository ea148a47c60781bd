/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun;


public interface Service {
    default String actionOP() {
        return null;
    }

    default void process(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res, String op, String sessionID) throws Exception {
    }
}
