/*
 * Grades one widget's conversion; TransformDetail.isSuccess counts only SUCCESS as success.
 */
package com.fr.plugin.transform;

public enum TransformResultType {
    /**
     * 完全一致
     */
    SUCCESS,
    /**
     * 部分一致
     */
    WARN,

    /**
     * 无法支持
     */
    FAILED,
}
