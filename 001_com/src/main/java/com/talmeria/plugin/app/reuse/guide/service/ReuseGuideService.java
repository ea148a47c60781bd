package com.talmeria.plugin.app.reuse.guide.service;

/**
 * Per-user guide state for reuse packages, exposed to other workspace nodes through the object
 * pool as an RPC service.
 */
public interface ReuseGuideService {

    /**
     * 判断当前用户是否需要引导
     * 判断标准：用户名是否在配置中
     *
     * @param userName 用户名
     * @return true：需要引导，false：不需要引导
     */
    boolean needGuide(String userName);

    /**
     * 完成引导，将当前用户名添加到完成引导列表中
     * @param userName 用户名
     */
    void completeGuide(String userName);

    /**
     * 添加需要引导的复用包
     * @param userName  用户名
     * @param downloadDir 复用包下载地址
     */
    void addNeedGuideApp(String userName, String downloadDir);

    /**
     * 移除需要引导的复用包
     * @param userName 用户名
     * @param downloadDir 复用包下载地址
     */
    void removeNeedGuideApp(String userName, String downloadDir);
}
