package com.lorbenex.resource.center;

/**
 * 相同 id 处理方案
 *
 */
public enum SameIDSolution {
    //覆盖
    REWRITE,
    //取消
    CANCEL,
    //都保留
    KEEP_BOTH;
}
