/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.cache;

/**
 * When the web resources were last changed; the time this process started until something
 * marks a change.
 */
public final class ResourceModify {

    private static final ResourceModify INSTANCE = new ResourceModify();

    private volatile long lastModifyTime = System.currentTimeMillis();

    private ResourceModify() {
    }

    public static ResourceModify getInstance() {
        return INSTANCE;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void modify() {
        lastModifyTime = System.currentTimeMillis();
    }
}
