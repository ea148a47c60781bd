/*
 * Contract for a holder that gets and sets one object of type T.
 */
package com.lorbenex.app.reuse.core.cross;

/**
 * @Desc: 跨插件对象持有
 */
public interface CrossPluginObjHolder<T> {
    void set(T obj);

    T get();
}
