/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace;

/** The template a file event is about. */
public class TemplateInfo {

    private final String path;

    public TemplateInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
