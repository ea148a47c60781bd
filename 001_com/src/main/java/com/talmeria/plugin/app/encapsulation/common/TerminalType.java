/*
 * Lists client terminals as indices, PC 0 and mobile 1; ApplicationBeanWrapper compares against PC
 * to pick the default navigation.
 */
package com.talmeria.plugin.app.encapsulation.common;

/**
 * @description: 客户端类型
 */
public enum TerminalType {
    /**
     * 未知
     */
    UNKNOWN(-1),

    /**
     * pc
     */
    PC(0),

    /**
     * mobile
     */
    MOBILE(1);

    private final int index;

    TerminalType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * An unmatched index returns UNKNOWN (-1) rather than null.
     */
    public static TerminalType getTerminal(int index) {
        for (TerminalType terminalType : TerminalType.values()) {
            if (terminalType.getIndex() == index) {
                return terminalType;
            }
        }
        return UNKNOWN;
    }

}
