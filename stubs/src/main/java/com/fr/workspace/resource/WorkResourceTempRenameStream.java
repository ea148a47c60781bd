/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.resource;

import com.fr.workspace.WorkContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An output stream to a workspace resource that replaces the resource only when closed: the bytes
 * go to a temporary resource beside it, which is then renamed over the target.
 */
public class WorkResourceTempRenameStream extends ByteArrayOutputStream {

    private final String path;
    private boolean closed;

    public WorkResourceTempRenameStream(String path) {
        this.path = path;
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        String temp = path + ".tmp" + System.nanoTime();
        WorkResource resource = WorkContext.getWorkResource();
        try {
            resource.write(temp, toByteArray());
            if (!resource.rename(temp, path)) {
                throw new IOException("can not replace " + path);
            }
        } catch (ResourceIOException e) {
            throw new IOException(e);
        } finally {
            if (resource.exist(temp)) {
                resource.delete(temp);
            }
        }
    }
}
