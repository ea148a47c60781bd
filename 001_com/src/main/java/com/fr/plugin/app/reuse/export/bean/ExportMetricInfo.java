/*
 * Serializable holder for export metrics: two timestamps, three int durations and a data source
 * type string. The class-level annotation makes Jackson skip unknown properties, so extra keys in
 * incoming JSON do not fail reading. The accessors are plain get/set pairs with no checks, and
 * every numeric field reads as zero until it is set.
 */
package com.fr.plugin.app.reuse.export.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 导出指标信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportMetricInfo implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7999351912206997616L;
    //初始化结束时间戳
    private long initialEndTime;

    //模板内容解析等时长
    private int timeContent;

    //配置耗时时长
    private int timeConfig;

    //脱敏耗时时长
    private int timeDesensitize;

    //开始导出时间戳
    private long startExportTime;

    //数据源类型
    private String dmSource;

    public long getInitialEndTime() {
        return initialEndTime;
    }

    public void setInitialEndTime(long initialEndTime) {
        this.initialEndTime = initialEndTime;
    }

    public int getTimeContent() {
        return timeContent;
    }

    public void setTimeContent(int timeContent) {
        this.timeContent = timeContent;
    }

    public int getTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(int timeConfig) {
        this.timeConfig = timeConfig;
    }

    public int getTimeDesensitize() {
        return timeDesensitize;
    }

    public void setTimeDesensitize(int timeDesensitize) {
        this.timeDesensitize = timeDesensitize;
    }

    public long getStartExportTime() {
        return startExportTime;
    }

    public void setStartExportTime(long startExportTime) {
        this.startExportTime = startExportTime;
    }

    public String getDmSource() {
        return dmSource;
    }

    public void setDmSource(String dmSource) {
        this.dmSource = dmSource;
    }
}
