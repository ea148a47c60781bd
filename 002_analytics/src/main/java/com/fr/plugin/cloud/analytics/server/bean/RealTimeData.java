package com.fr.plugin.cloud.analytics.server.bean;

/**
 * A value together with the time (day text) it was loaded at.
 */
public class RealTimeData<T> {

    /**
     * Both fields are final, so a newer load needs a new instance.
     */
    private final String time;

    private final T data;

    public RealTimeData(String time, T data) {
        this.time = time;
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public T getData() {
        return data;
    }
}
