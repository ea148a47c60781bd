/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.struct.category;

/**
 * Class-path location of a style sheet bundle.
 */
public class StylePath {

    private final String path;

    private StylePath(String path) {
        this.path = path;
    }

    public static StylePath build(String path) {
        return new StylePath(path);
    }

    public String toFilePath() {
        return path;
    }
}
