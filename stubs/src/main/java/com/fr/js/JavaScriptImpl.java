/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

/**
 * A script written by hand.
 */
public class JavaScriptImpl extends JavaScript {

    private String content;

    public JavaScriptImpl() {
    }

    public JavaScriptImpl(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
