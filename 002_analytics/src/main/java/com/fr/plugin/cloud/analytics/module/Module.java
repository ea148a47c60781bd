/*
 * Product areas the plugin can serve; ModuleHelper decides which ones are supported at runtime.
 */
package com.fr.plugin.cloud.analytics.module;

public enum Module {
    /**
     * 通用
     */
    UNIVERSAL,

    /**
     * 报表
     */
    FR,

    BI,

    FDL,

    OPS
}
