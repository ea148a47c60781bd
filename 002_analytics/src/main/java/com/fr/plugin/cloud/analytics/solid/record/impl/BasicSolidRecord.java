/*
 * Base for comma-style records. The constructor captures five common fields: an ID from market
 * config, the month of the previous day, and three version strings. Subclasses add their own
 * columns. getHeaders and printLine both put the common fields first and the subclass columns
 * after, so customHeaders and customValues must return the same count in the same order.
 */
package com.fr.plugin.cloud.analytics.solid.record.impl;

import com.fr.config.MarketConfig;
import com.fr.plugin.cloud.analytics.csv.ValueWrapper;
import com.fr.plugin.cloud.analytics.designer.version.VersionHelper;
import com.fr.plugin.cloud.analytics.solid.record.SolidRecord;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.third.jodd.datetime.JDateTime;

import org.jetbrains.annotations.NotNull;

public abstract class BasicSolidRecord implements SolidRecord {

    private String appId;

    private String yearMonth;

    private String frVer;

    private String biVer;

    private String cloVer;

    public BasicSolidRecord() {
        this.appId = MarketConfig.getInstance().getCloudOperationMaintenanceId();
        // Subtracting one day moves the first of a month into the prior month, so a record built
        // on 2024-03-01 gets 202402. On any other day it is the current month.
        this.yearMonth = new JDateTime().subDay(1).toString("YYYYMM");
        this.frVer = VersionHelper.getFRFullVersion();
        this.biVer = VersionHelper.getBIFullVersion();
        this.cloVer = VersionHelper.getCloudVersion();
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The setters let callers replace the values the constructor filled in before headers or lines
     * are produced.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getFrVer() {
        return frVer;
    }

    public void setFrVer(String frVer) {
        this.frVer = frVer;
    }

    public String getBiVer() {
        return biVer;
    }

    public void setBiVer(String biVer) {
        this.biVer = biVer;
    }

    public String getCloVer() {
        return cloVer;
    }

    public void setCloVer(String cloVer) {
        this.cloVer = cloVer;
    }

    @Override
    public String[] getHeaders() {
        // The five names here must stay in the same order as the values in printLine.
        return ArrayUtils.addAll(new String[]{
                        "appId",
                        "yearMonth",
                        "frVer",
                        "biVer",
                        "cloVer",
                }, customHeaders()
        );
    }

    @Override
    public String printLine() {
        final String[] subLine = customValues();
        // An empty custom part makes the whole line empty, even though the common fields hold
        // values. ResourceRecorder then writes no line for the record.
        if (subLine.length == 0) {
            return StringUtils.EMPTY;
        }
        // The common values are placed ahead of the subclass values, matching the header order.
        return ValueWrapper.wrapper(ArrayUtils.addAll(new String[]{
                        this.appId,
                        this.yearMonth,
                        this.frVer,
                        this.biVer,
                        this.cloVer
                }, subLine)
        );
    }

    /**
     * @description 子类实现的统计信息标题
     */
    @NotNull
    public abstract String[] customHeaders();

    /**
     * @description 子类实现的统计信息
     */
    @NotNull
    public abstract String[] customValues();
}
