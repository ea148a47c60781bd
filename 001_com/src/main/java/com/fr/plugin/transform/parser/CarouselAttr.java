/*
 * Holds a chart's carousel (auto-play) settings and turns them into JSON; ChartTabConfig writes
 * that JSON under "carousel" and compares instances through equals.
 */
package com.fr.plugin.transform.parser;

import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;

public class CarouselAttr {
    private boolean enable;
    /**
     * Stored as a double, but both full constructors take an int that is widened; setInterval
     * takes a double.
     */
    private double interval;
    private boolean couldConfigInterval;    //是否可以配置播放间隔
    private String carouselType = StringUtils.EMPTY;//轮播类型

    public CarouselAttr() {
    }

    /**
     * Defaults couldConfigInterval to false, so the JSON forces "defaultAutoPlay" instead of
     * echoing enable.
     */
    public CarouselAttr(boolean enable, int interval, String carouselType) {
        this(enable, interval, carouselType, false);
    }

    public CarouselAttr(boolean enable, int interval, String carouselType, boolean couldConfigInterval) {
        this.enable = enable;
        this.interval = interval;
        this.carouselType = carouselType;
        this.couldConfigInterval = couldConfigInterval;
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

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public boolean isCouldConfigInterval() {
        return couldConfigInterval;
    }

    public void setCouldConfigInterval(boolean couldConfigInterval) {
        this.couldConfigInterval = couldConfigInterval;
    }

    public String getCarouselType() {
        return carouselType;
    }

    public void setCarouselType(String carouselType) {
        this.carouselType = carouselType;
    }

    /**
     * "autoplaySpeed" is always written. When the interval is configurable, enable is written as
     * "autoplay"; otherwise "defaultAutoPlay" is always true and enable is left out.
     */
    public JSONObject createJSONObject() {
        JSONObject jsonObject = JSONObject.create();
        jsonObject.put("autoplaySpeed", interval);
        if (couldConfigInterval) {
            jsonObject.put("autoplay", enable);
        } else {
            jsonObject.put("defaultAutoPlay", true);
        }
        // A non-empty type also sets "noActions". For example, enable=false, interval=3,
        // couldConfigInterval=false and type "" give {autoplaySpeed:3.0, defaultAutoPlay:true}.
        if (StringUtils.isNotEmpty(carouselType)) {
            jsonObject.put("noActions", true).put("type", carouselType);
        }

        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CarouselAttr)) {
            return false;
        }
        // All four fields must match for two instances to be equal.
        return AssistUtils.equals(enable, ((CarouselAttr) obj).enable) &&
                AssistUtils.equals(interval, ((CarouselAttr) obj).interval) &&
                AssistUtils.equals(couldConfigInterval, ((CarouselAttr) obj).couldConfigInterval) &&
                AssistUtils.equals(carouselType, ((CarouselAttr) obj).carouselType);
    }

    @Override
    public String toString() {
        return "CarouselAttr{" +
                "enable=" + enable +
                ", interval=" + interval +
                ", couldConfigInterval=" + couldConfigInterval +
                ", carouselType='" + carouselType + '\'' +
                '}';
    }
}
