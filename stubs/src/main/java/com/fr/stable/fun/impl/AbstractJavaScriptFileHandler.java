/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;


public abstract class AbstractJavaScriptFileHandler implements com.fr.stable.fun.JavaScriptFileHandler {
    public String[] pathsForFiles() {
        return null;
    }
}
