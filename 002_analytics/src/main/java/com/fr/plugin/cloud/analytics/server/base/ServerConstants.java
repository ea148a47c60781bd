/*
 * Paths of the user-centre data files inside the work folder; both JSON files are built from
 * USER_CENTER_PATH, so changing it moves both.
 */
package com.fr.plugin.cloud.analytics.server.base;

/**
 * 用户中心在工作目录中的资源路径
 */
public class ServerConstants {

    /**
     * 用户中心资源目录
     */
    public static final String USER_CENTER_PATH = "assets/cloud/analytics/usercenter";

    /**
     * 用户生命周期数据，BIUserLifecycle 的 JSON 数组
     */
    public static final String LIFECYCLES_PATH = USER_CENTER_PATH + "/lifecycles.json";

    /**
     * 从云端同步的岗位关键词，JSON 数组
     */
    public static final String JOB_KEYWORDS_PATH = USER_CENTER_PATH + "/job_keywords.json";

    private ServerConstants() {
    }
}
