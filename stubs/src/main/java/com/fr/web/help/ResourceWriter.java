/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.help;

import com.fr.general.IOUtils;

import java.io.InputStream;

/** Reads the web resources the server hands out (class path resources). */
public class ResourceWriter {

    public static ResourceWriter create() {
        return new ResourceWriter();
    }

    /** The resource's stream, or null when there is no such resource. */
    public InputStream readResourceByWeb(String path) {
        return IOUtils.readResource(path);
    }
}
