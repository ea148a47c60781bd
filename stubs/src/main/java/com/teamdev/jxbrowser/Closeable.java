/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser;

public interface Closeable extends java.lang.AutoCloseable {

    @Override
    void close();

    boolean isClosed();
}
