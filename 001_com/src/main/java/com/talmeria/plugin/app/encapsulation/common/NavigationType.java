/*
 * Lists the navigation styles with the integer indices stored in NavigationConfig, and maps an
 * index back to its style.
 */
package com.talmeria.plugin.app.encapsulation.common;

/**
 * 导航样式
 */
public enum NavigationType {

    /**
     * 未知
     */
    UNKNOWN(-1),

    /**
     * 底部标签
     */
    BOTTOM_LABEL(0),

    /**
     * 顶部标签
     */
    TOP_LABEL(1),

    /**
     * 弹出菜单
     */
    POP_UP(2),

    /**
     * 侧边
     */
    SIDE(3),
    /**
     * 混合
     */
    MIX(4);

    private final int index;

    NavigationType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Scans the values in order; an index with no match, such as 7, returns UNKNOWN rather than
     * null or an exception.
     */
    public static NavigationType getNavigationType(int index) {
        for (NavigationType navigationType : NavigationType.values()) {
            if (navigationType.getIndex() == index) {
                return navigationType;
            }
        }
        return UNKNOWN;
    }

}
