/*
 * Holds one extension point that set may replace until complete is called. After that, set only
 * logs and keeps the current point, so completion freezes the choice.
 */
package com.lorbenex.app.reuse.core.extension;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExclusiveExtension<T extends ExtensionPoint> {

    private T point;
    private final AtomicBoolean exclusiveSign = new AtomicBoolean(false);

    public void set(T point) {
        if (exclusiveSign.get()) {
            AppReuseLogger.getLogger().info("ExclusiveExtension {} set failed, exclusiveSign is true", point.extensionKey());
            return;
        }
        this.point = point;
    }

    public T get() {
        return this.point;
    }

    public void complete() {
        exclusiveSign.set(true);
    }
}
