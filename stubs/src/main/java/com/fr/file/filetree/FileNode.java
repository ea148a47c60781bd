/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file.filetree;

/** A node of the workspace's file tree: a path relative to the workspace, file or folder. */
public class FileNode {

    private String envPath;
    private boolean directory;
    private long lastModified;
    private long size;
    private String lock;

    public FileNode() {
    }

    public FileNode(String envPath) {
        this(envPath, false);
    }

    public FileNode(String envPath, boolean directory) {
        this.envPath = envPath;
        this.directory = directory;
    }

    public FileNode(FileNode other) {
        this(other.envPath, other.directory);
        this.lastModified = other.lastModified;
        this.size = other.size;
        this.lock = other.lock;
    }

    public String getEnvPath() {
        return envPath;
    }

    public void setEnvPath(String envPath) {
        this.envPath = envPath;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public String getName() {
        if (envPath == null) {
            return null;
        }
        String p = envPath.endsWith("/") ? envPath.substring(0, envPath.length() - 1) : envPath;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileNode && java.util.Objects.equals(envPath, ((FileNode) o).envPath)
                && directory == ((FileNode) o).directory;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(envPath, directory);
    }

    @Override
    public String toString() {
        return envPath;
    }

    private String userID;

    /** the folder the node is in (its env path) */
    public String getParent() {
        if (envPath == null) {
            return null;
        }
        String p = envPath.endsWith("/") ? envPath.substring(0, envPath.length() - 1) : envPath;
        int i = p.lastIndexOf('/');
        return i < 0 ? "" : p.substring(0, i);
    }

    /** the user holding the node's lock */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
