/*
 * Two calls: one registers, the other undoes that registration.
 */
package com.lorbenex.app.reuse.core.data.database;

/**
 * 用于注册和取消注册
 */
public interface DBRegistry {
    void register();

    void unregister();

}
