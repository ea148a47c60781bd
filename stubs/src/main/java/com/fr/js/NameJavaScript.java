/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

/**
 * A named action.
 */
public class NameJavaScript implements Cloneable {

    private String name;
    private JavaScript javaScript;

    public NameJavaScript() {
    }

    public NameJavaScript(String name, JavaScript javaScript) {
        this.name = name;
        this.javaScript = javaScript;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JavaScript getJavaScript() {
        return javaScript;
    }

    public void setJavaScript(JavaScript javaScript) {
        this.javaScript = javaScript;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
