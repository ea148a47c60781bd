/*
 * Serializable list-item bean holding four fields that ApplicationBean also has: id, name, last
 * update time and terminal code, without pages, navigation, cover or props.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import java.io.Serializable;

/**
 * @description: 应用列表中一项的前端数据
 */
public class ApplicationInfoBean implements Serializable {
    private static final long serialVersionUID = -1780527935862212434L;

    private String id;

    private String applicationName;

    private long lastUpdateTime;

    /**
     * A plain int code, 0 when never set.
     */
    private int terminal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }
}
