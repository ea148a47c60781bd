/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.repository;

/**
 * One entry of the resource repository: a file or a folder.
 */
public class FineFileEntry {

    private final String path;
    private final String name;
    private final boolean directory;
    private final long size;
    private final long timestamp;

    public FineFileEntry(String path, String name, boolean directory, long size, long timestamp) {
        this.path = path;
        this.name = name;
        this.directory = directory;
        this.size = size;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
