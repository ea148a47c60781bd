/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.resource;

import java.io.InputStream;

/**
 * The resource store of a workspace. Paths are relative to the workspace folder, "/" separated.
 * Reading a missing resource gives null; an I/O failure is a {@link ResourceIOException}.
 */
public interface WorkResource {

    boolean exist(String path);

    boolean isDirectory(String path);

    byte[] readFully(String path);

    InputStream openStream(String path);

    void write(String path, byte[] data);

    boolean delete(String path);

    boolean rename(String from, String to);

    boolean createDirectory(String path);

    boolean createFile(String path);

    long lastModified(String path);

    long length(String path);

    String[] list(String path);

    /**
     * The names under a folder that the filter accepts.
     */
    default String[] list(String path, com.fr.stable.Filter<String> filter) {
        String[] names = list(path);
        if (names == null || filter == null) {
            return names;
        }
        java.util.List<String> accepted = new java.util.ArrayList<String>();
        for (String name : names) {
            if (filter.accept(name)) {
                accepted.add(name);
            }
        }
        return accepted.toArray(new String[0]);
    }
}
