/*
 * Typed handle whose type string selects a codec in ExtendFactory and fixes the decoded class.
 */
package com.lorbenex.consanguinity.custom.extend;

/**
 * <p>
 * desc: 使用泛型，便于找到编码解码器及获取对应的解码对象类
 */
public class ExtendKey<T extends Extend> {
    private final String type;

    public ExtendKey(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
