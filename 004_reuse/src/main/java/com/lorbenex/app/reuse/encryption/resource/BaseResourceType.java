/*
 * Renders each resource type as its suffix followed by its type in parentheses.
 */
package com.lorbenex.app.reuse.encryption.resource;

/**
 * 可加密资源类型的基类，子类给出后缀、数字类型与存放目录；
 * 每个子类一个单例，ResourceTypeManager 与 ResourceEncryptionManager 按引用比较。
 */
public abstract class BaseResourceType implements ReuseResourceType {

    @Override
    public String toString() {
        return suffix() + "(" + type() + ")";
    }
}
