/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.value;

import org.jetbrains.annotations.NotNull;

/**
 * A value computed on first use and kept.
 */
public abstract class NotNullLazyValue<T> {

    private volatile T value;

    @NotNull
    protected abstract T compute();

    @NotNull
    public T getValue() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = compute();
                    value = result;
                }
            }
        }
        return result;
    }
}
