/*
 * Adds no behaviour to the base holder; it only exposes two constructors.
 */
package com.lorbenex.app.reuse.core.cross;

/**
 * @Desc: 跨插件RPC
 */
public class CrossPluginRPC<T> extends AbstractPluginObjHolder<T> {

    public CrossPluginRPC() {
    }

    public CrossPluginRPC(T obj) {
        super(obj);
    }
}
