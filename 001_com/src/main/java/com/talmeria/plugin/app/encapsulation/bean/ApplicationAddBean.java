/*
 * Holds the input for creating an application: a name and a TerminalType index.
 * ApplicationBeanWrapper.wrap copies both into the new application and uses the terminal to choose
 * the default navigation.
 */
package com.talmeria.plugin.app.encapsulation.bean;

/**
 * @description: 增加应用入参类
 */
public class ApplicationAddBean {
    private String applicationName;

    /**
     * 目标端
     * {@link com.talmeria.plugin.app.encapsulation.common.TerminalType}
     */
    private int terminal;


    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }
}
