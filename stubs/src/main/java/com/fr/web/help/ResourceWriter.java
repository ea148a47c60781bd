/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.help;

import java.io.InputStream;

/** Reads the web resources the server hands out (class path resources). */
public class ResourceWriter {

    public static ResourceWriter create() {
        return new ResourceWriter();
    }

    /** The resource's stream, or null when there is no such resource. */
    public InputStream readResourceByWeb(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(p);
        return in != null ? in : ResourceWriter.class.getClassLoader().getResourceAsStream(p);
    }
}
