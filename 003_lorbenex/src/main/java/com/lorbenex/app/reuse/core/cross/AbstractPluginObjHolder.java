/*
 * Holds one mutable reference, given at construction or later through set; get returns whatever
 * was set last, or null.
 */
package com.lorbenex.app.reuse.core.cross;

/**
 * @Desc: 默认持有
 */
public abstract class AbstractPluginObjHolder<T> implements CrossPluginObjHolder<T> {

    private T obj;

    public AbstractPluginObjHolder() {
    }

    public AbstractPluginObjHolder(T obj) {
        this.obj = obj;
    }

    @Override
    public void set(T obj) {
        this.obj = obj;
    }

    @Override
    public T get() {
        return this.obj;
    }
}
