package com.lorbenex.resource.center.base.version;

/**
 * @description 兼容等级
 */
public enum CompatibleType {
    /**
     * 本地远端版本一致
     */
    SAME_VERSION,
    /**
     * 次版本兼容性达标
     */
    MINOR_VERSION_COMPATIBLE,
    /**
     * 次版本兼容性差异过大，不推荐使用
     */
    MINOR_VERSION_RISK,
    /**
     * 版本不兼容
     */
    INCOMPATIBLE
}
