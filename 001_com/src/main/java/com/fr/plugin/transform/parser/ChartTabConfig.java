/*
 * Gathers a chart's interaction-tab settings (refresh monitoring, carousel, click actions and
 * triggers) and builds the JSON for them. Every part is optional: a null part is skipped in the
 * JSON and counts as disabled in the enable checks. ChartTabConfigParser produces this object, and
 * each part class serializes itself into it.
 */
package com.fr.plugin.transform.parser;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;

public class ChartTabConfig {

    private boolean showInteractTab;//图表查看模式是否显示互动属性

    private MonitorRefreshAttr monitorRefreshAttr;//监控刷新

    private CarouselAttr carouselAttr;//轮播

    private ClickAttr clickAttr;//点击

    /**
     * Set only through setTriggerAttr; both constructors leave it null.
     */
    private JSONArray triggerAttr;//触发器属性

    public ChartTabConfig() {
    }

    /**
     * Takes the three parts as given, and any of them may be null.
     */
    public ChartTabConfig(boolean showInteractTab, MonitorRefreshAttr monitorRefreshAttr, CarouselAttr carouselAttr, ClickAttr clickAttr) {
        this.showInteractTab = showInteractTab;
        this.monitorRefreshAttr = monitorRefreshAttr;
        this.carouselAttr = carouselAttr;
        this.clickAttr = clickAttr;
    }

    /**
     * Returns the same value as isShowInteractTab, since both read the one field.
     */
    public boolean showInteractTab() {
        return showInteractTab;
    }

    /**
     * Null-safe: a missing refresh part counts as disabled instead of throwing.
     */
    public boolean enableRefresh() { //是否启用刷新
        return monitorRefreshAttr != null && monitorRefreshAttr.isEnable();
    }

    public boolean enableClick() {//是否启用点击
        return clickAttr != null && clickAttr.isEnable();
    }

    public boolean enableCarousel() {//是否启用轮播
        return carouselAttr != null && carouselAttr.isEnable();
    }

    public boolean isShowInteractTab() {
        return showInteractTab;
    }

    public void setShowInteractTab(boolean showInteractTab) {
        this.showInteractTab = showInteractTab;
    }

    public MonitorRefreshAttr getMonitorRefreshAttr() {
        return monitorRefreshAttr;
    }

    public void setMonitorRefreshAttr(MonitorRefreshAttr monitorRefreshAttr) {
        this.monitorRefreshAttr = monitorRefreshAttr;
    }

    public CarouselAttr getCarouselAttr() {
        return carouselAttr;
    }

    public void setCarouselAttr(CarouselAttr carouselAttr) {
        this.carouselAttr = carouselAttr;
    }

    public ClickAttr getClickAttr() {
        return clickAttr;
    }

    public void setClickAttr(ClickAttr clickAttr) {
        this.clickAttr = clickAttr;
    }

    public void setTriggerAttr(JSONArray triggerAttr) {
        this.triggerAttr = triggerAttr;
    }

    public JSONObject createJSONObject() {
        JSONObject jsonObject = JSONObject.create();
        // When the tab is hidden, the result is an empty object even if parts are set.
        if (!showInteractTab) {
            return jsonObject;
        }
        // Parts are added whenever they are non-null, whatever their enable flags say. A disabled
        // ClickAttr still writes its actions array, which may be empty.
        if (clickAttr != null) {
            jsonObject.put("actions", clickAttr.createJSONArray());
        }
        if (monitorRefreshAttr != null) {
            jsonObject.put("refresh", monitorRefreshAttr.createJSONObject());
        }
        if (carouselAttr != null) {
            jsonObject.put("carousel", carouselAttr.createJSONObject());
        }

        if (triggerAttr != null) {
            // The trigger array is written as given, the same instance the setter stored.
            jsonObject.put("triggers", triggerAttr);
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChartTabConfig)) {
            return false;
        }
        // Compares the flag and the three attribute objects through their own equals.
        return AssistUtils.equals(showInteractTab, ((ChartTabConfig) obj).showInteractTab) &&
                AssistUtils.equals(monitorRefreshAttr, ((ChartTabConfig) obj).monitorRefreshAttr) &&
                AssistUtils.equals(carouselAttr, ((ChartTabConfig) obj).carouselAttr) &&
                AssistUtils.equals(clickAttr, ((ChartTabConfig) obj).clickAttr);
    }

    @Override
    public String toString() {
        return "ChartTabConfig{" +
                "showInteractTab=" + showInteractTab +
                ", monitorRefreshAttr=" + monitorRefreshAttr +
                ", carouselAttr=" + carouselAttr +
                ", clickAttr=" + clickAttr +
                '}';
    }
}
