/*
 * Exposes a table type as an int code.
 */
package com.lorbenex.app.reuse.core.data;

/**
 * @Desc: 复用表类型
 */
public interface ReuseTableType {
    int getType();
}
