/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

/** The template path a request names. */
public class TemplatePathNode {

    private final String path;

    public TemplatePathNode(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
