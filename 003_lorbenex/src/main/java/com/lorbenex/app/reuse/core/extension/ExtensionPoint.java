/*
 * Each extension exposes a string key that registries use to store and find it.
 */
package com.lorbenex.app.reuse.core.extension;

/**
 * Extension 拓展需继承的接口
 */
public interface ExtensionPoint {

    String extensionKey();
}
