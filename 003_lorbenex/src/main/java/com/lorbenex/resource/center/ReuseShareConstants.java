package com.lorbenex.resource.center;

/**
 * @Description 复用资源插件的常量
 */
public class ReuseShareConstants {

    /**
     * 插件缓存目录名称
     */
    public static final String PLUGIN_CACHE = "plugin_cache";

    /**
     * 下载共享
     */
    public static final String DOWNLOAD_SHARE = "download_share";

}
