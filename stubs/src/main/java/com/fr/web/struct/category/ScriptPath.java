/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.struct.category;

/**
 * Class-path location of a script bundle.
 */
public class ScriptPath {

    private final String path;

    private ScriptPath(String path) {
        this.path = path;
    }

    public static ScriptPath build(String path) {
        return new ScriptPath(path);
    }

    public String toFilePath() {
        return path;
    }
}
