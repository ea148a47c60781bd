/*
 * Holds the plugin's stored settings as one configuration object. Each field is a Conf holder with
 * an @Identifier key and a default value, and the accessors read or write that holder's current
 * value. getInstance gets the object from ConfigContext on first use and keeps it in a static
 * field. FVSConfigHelper wraps setFvsScheduleBrowserUrl in a Configurations.update worker. Many
 * settings, such as simplifyFvsResource, precomputable and the cache and thread-pool values, have
 * only a getter here, so they can't be changed through this class.
 */
package com.fr.plugin.wysiwyg;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * 配置
 *
 */
public class FVSConfig extends DefaultConfiguration {
    /**
     * Null until the first getInstance call, which fills it from ConfigContext. Every later call
     * returns the same object.
     */
    private static FVSConfig fvsConfig = null;

    /**
     * Asks ConfigContext only while the cached field is still null, and otherwise returns the
     * cached instance directly.
     */
    public static FVSConfig getInstance() {
        if (fvsConfig == null) {
            fvsConfig = ConfigContext.getConfigInstance(FVSConfig.class);
        }
        return fvsConfig;
    }

    /**
     * Defaults to 0. The getter and setter pass the int through unchanged, with no range check on
     * either side.
     */
    @Identifier("dataPushLimitInterval")
    private Conf<Integer> dataPushLimitInterval = Holders.simple(0);

    @Identifier("widgetLoadingDelayTime")
    private Conf<Integer> widgetLoadingDelayTime = Holders.simple(3000);

    @Identifier("fvsScheduleExecuteServerPort")
    private Conf<Integer> fvsScheduleExecuteServerPort = Holders.simple(-1);

    @Identifier("fvsScheduleBrowserUrl")
    private Conf<String> fvsScheduleBrowserUrl = Holders.simple("");

    @Identifier("fvsScheduleTaskQueueLength")
    private Conf<Integer> fvsScheduleTaskQueueLength = Holders.simple(-1);

    @Identifier("fvsScheduleConcurrency")
    private Conf<Integer> fvsScheduleConcurrency = Holders.simple(2);

    /**
     * The default of 90 and the delay default of 2 below are plain integers. No unit is applied or
     * converted anywhere in this class.
     */
    @Identifier("fvsSchedulePageLoadingTimeLimit")
    private Conf<Integer> fvsSchedulePageLoadingTimeLimit = Holders.simple(90);

    @Identifier("fvsSchedulePageLoadingDelayTime")
    private Conf<Integer> fvsSchedulePageLoadingDelayTime = Holders.simple(2);

    // 默认请求简化的js 和css
    @Identifier("simplifyFvsResource")
    private Conf<Boolean> simplifyFvsResource = Holders.simple(true);

    // 是否同时返回json的报文和集算器的报文
    @Identifier("simpleJson")
    private Conf<Boolean> simpleJson = Holders.simple(false);

    // 是否开启预计算
    @Identifier("precomputable")
    private Conf<Boolean> precomputable = Holders.simple(true);

    // 是否开启收集sql,统一下载
    @Identifier("enableSqlDeduplication")
    private Conf<Boolean> enableSqlDeduplication = Holders.simple(true);

    // prepareDataLink线程池线程数量
    @Identifier("maxPdlThreadPoolSize")
    private Conf<Integer> maxPdlThreadPoolSize = Holders.simple(100);

    // 无权限时是否预加载sql
    @Identifier("preLoadSql")
    private Conf<Boolean> preLoadSql = Holders.simple(false);

    // clearStateByIdle的sessionstate保留时间
    @Identifier("maxStateCacheIdleTime")
    private Conf<Integer> maxStateCacheIdleTime = Holders.simple(300000);

    // 填报定时任务是否取数走快照，默认true
    @Identifier("scheduleWithSnapshot")
    private Conf<Boolean> scheduleWithSnapshot = Holders.simple(true);

    /**
     * Defaults to false. Unlike its neighbours it has no descriptive comment, and only
     * isScheduleWithDebugMode reads it.
     */
    @Identifier("scheduleWithDebugMode")
    private Conf<Boolean> scheduleWithDebugMode = Holders.simple(false);

    // 设计环境下是否开启DataModel的Top设计功能
    @Identifier("editModeDMTopNEnabled")
    private Conf<Boolean> editModeDMTopNEnabled = Holders.simple(true);

    // 点击DataModel组件后，调用预览接口时取数的行数
    @Identifier("editModeDMTopN")
    private Conf<Integer> editModeDMTopN = Holders.simple(200);

    // 填报定时任务是否启用导入导出助手
    @Identifier("scheduleWithPreExport")
    private Conf<Boolean> scheduleWithPreExport = Holders.simple(false);

    /**
     * Boolean getters unbox the holder's Boolean value. A null stored in the holder would make
     * this call throw a NullPointerException instead of returning false.
     */
    public boolean getSimpleJson() {
        return simpleJson.get();
    }

    /**
     * Writes through the Conf holder. FVSConfigHelper shows the surrounding pattern of running a
     * setter inside Configurations.update.
     */
    public void setSimpleJson(boolean simpleJson) {
        this.simpleJson.set(simpleJson);
    }

    public boolean isSimplifyFvsResource() {
        return this.simplifyFvsResource.get();
    }

    public int getDataPushLimitInterval() {
        return dataPushLimitInterval.get();
    }

    public void setDataPushLimitInterval(int dataPushInterval) {
        this.dataPushLimitInterval.set(dataPushInterval);
    }

    public int getWidgetLoadingDelayTime() {
        return widgetLoadingDelayTime.get();
    }

    public void setWidgetLoadingDelayTime(int widgetLoadingDelayTime) {
        this.widgetLoadingDelayTime.set(widgetLoadingDelayTime);
    }

    public int getFvsScheduleExecuteServerPort() {
        return fvsScheduleExecuteServerPort.get();
    }

    public void setFvsScheduleExecuteServerPort(int fvsScheduleExecuteServerPort) {
        this.fvsScheduleExecuteServerPort.set(fvsScheduleExecuteServerPort);
    }

    public int getFvsScheduleTaskQueueLength() {
        return fvsScheduleTaskQueueLength.get();
    }

    public void setFvsScheduleTaskQueueLength(int fvsScheduleTaskQueueLength) {
        this.fvsScheduleTaskQueueLength.set(fvsScheduleTaskQueueLength);
    }

    public int getFvsScheduleConcurrency() {
        return fvsScheduleConcurrency.get();
    }

    public void setFvsScheduleConcurrency(int fvsScheduleConcurrency) {
        this.fvsScheduleConcurrency.set(fvsScheduleConcurrency);
    }

    public int getFvsSchedulePageLoadingTimeLimit() {
        return fvsSchedulePageLoadingTimeLimit.get();
    }

    public void setFvsSchedulePageLoadingTimeLimit(int fvsSchedulePageLoadingTimeLimit) {
        this.fvsSchedulePageLoadingTimeLimit.set(fvsSchedulePageLoadingTimeLimit);
    }

    public int getFvsSchedulePageLoadingDelayTime() {
        return fvsSchedulePageLoadingDelayTime.get();
    }

    public void setFvsSchedulePageLoadingDelayTime(int fvsSchedulePageLoadingDelayTime) {
        this.fvsSchedulePageLoadingDelayTime.set(fvsSchedulePageLoadingDelayTime);
    }

    public boolean isPrecomputable() {
        return precomputable.get();
    }

    public String getFvsScheduleBrowserUrl() {
        return fvsScheduleBrowserUrl.get();
    }

    public void setFvsScheduleBrowserUrl(String fvsScheduleBrowserUrl) {
        this.fvsScheduleBrowserUrl.set(fvsScheduleBrowserUrl);
    }

    /**
     * Named without an is or get prefix, unlike the other boolean accessors. It reads the
     * SQL-collection flag, which defaults to true.
     */
    public boolean enableSqlDeduplication() {
        return enableSqlDeduplication.get();
    }

    public boolean isPreLoadSql() {
        return preLoadSql.get();
    }

    /**
     * Returns the idle retention value for clearStateByIdle session state, which defaults to
     * 300000. This class has no setter for it.
     */
    public int getMaxStateCacheIdleTime() {
        return maxStateCacheIdleTime.get();
    }

    /**
     * Returns the thread count for the prepareDataLink pool, which defaults to 100. Nothing here
     * bounds or checks the stored value.
     */
    public int getMaxPdlThreadPoolSize() {
        return maxPdlThreadPoolSize.get();
    }

    public boolean isScheduleWithSnapshot() {
        return scheduleWithSnapshot.get();
    }

    public boolean isScheduleWithDebugMode() {
        return scheduleWithDebugMode.get();
    }

    public boolean isEditModeDMTopNEnabled() {
        return editModeDMTopNEnabled.get();
    }

    /**
     * Returns the preview row count (default 200) whatever isEditModeDMTopNEnabled says. Callers
     * have to check that flag themselves before using the count.
     */
    public int getEditModeDMTopN() {
        return editModeDMTopN.get();
    }
    public boolean isScheduleWithPreExport() {
        return scheduleWithPreExport.get();
    }
}
