package com.fr.plugin.wysiwyg.focuspoint.reuse;

/**
 * 新增的三引擎的来源
 */
public enum ReuseResourceSource {
    /**
     * 来源为创建组件时手动生成的组件
     */
    GENERATE_WIDGET_IN_TPL,
    /**
     * 从云服务商店添加
     */
    FROM_SHOP,
    /**
     * 从磁盘添加
     */
    FROM_DISK,
}
