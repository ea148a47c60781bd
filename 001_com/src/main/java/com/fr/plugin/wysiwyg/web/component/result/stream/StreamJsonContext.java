/*
 * Keeps a per-thread switch for incremental JSON output behind one lazily created shared instance;
 * callers set it, read it, then clear it on the same thread.
 */
package com.fr.plugin.wysiwyg.web.component.result.stream;

/**
 * 是否增量输出json
 */
public class StreamJsonContext {
    private static volatile StreamJsonContext instance;
    private static final ThreadLocal<Boolean> STREAM_ENABLE_THREAD_LOCAL = new ThreadLocal<>();

    public static StreamJsonContext getInstance() {
        if (null == instance) {
            synchronized (StreamJsonContext.class) {
                if (null == instance) {
                    instance = new StreamJsonContext();
                }
            }
        }
        return instance;
    }

    public void clear() {
        STREAM_ENABLE_THREAD_LOCAL.remove();
    }

    /**
     * True only if streaming is supported and this thread set the flag to true; an unset flag
     * reads as false.
     */
    public boolean isStreamEnable() {
        return StreamSupportHelper.isStreamSupported() &&
                STREAM_ENABLE_THREAD_LOCAL.get() != null && STREAM_ENABLE_THREAD_LOCAL.get();
    }

    public void setStreamEnable(boolean stream) {
        StreamJsonContext.STREAM_ENABLE_THREAD_LOCAL.set(stream);
    }
}
