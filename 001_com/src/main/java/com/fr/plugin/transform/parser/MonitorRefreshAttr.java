/*
 * Holds the monitor-refresh switch and interval, and serializes them for ChartTabConfig's
 * "refresh" entry.
 */
package com.fr.plugin.transform.parser;

import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;

public class MonitorRefreshAttr {
    private boolean enable;
    private double interval;

    /**
     * There is no no-arg constructor, so both values must be known when the object is created.
     */
    public MonitorRefreshAttr(boolean enable, double interval) {
        this.enable = enable;
        this.interval = interval;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public double getInterval() {
        return interval;
    }

    /**
     * Accepts only an int, which is widened into the double field.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MonitorRefreshAttr)) {
            return false;
        }
        return AssistUtils.equals(enable, ((MonitorRefreshAttr) obj).enable) &&
                AssistUtils.equals(interval, ((MonitorRefreshAttr) obj).interval);
    }

    public JSONObject createJSONObject() {
        // Writes the interval and maps enable to "open"; for example, (true, 5) gives
        // {"interval":5.0,"open":true}.
        return JSONObject.create().put("interval", interval).put("open", enable);
    }

    @Override
    public String toString() {
        return "MonitorRefreshAttr{" +
                "enable=" + enable +
                ", interval=" + interval +
                '}';
    }
}
