/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;


public class Repository {
    public boolean getHttpServletRequest() {
        return false;
    }

    public String getHTTPRequestParameter(String arg0) {
        return null;
    }

    public Object getCalculator() {
        return null;
    }
}
