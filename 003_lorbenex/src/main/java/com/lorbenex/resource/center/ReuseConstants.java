/*
 * Supplies the fixed names and relative paths that make up the reusable-resource storage layout,
 * plus a few lookup keys and URLs. Only the root folder is chosen at run time. getReuseFolderPath
 * asks ReuseResourceContextUtils on each call whether a non-SEED file server is open, and if so
 * defers to ReuseResourceIO4FTP. Every other path here is built once from the local "assets/reuse"
 * layout.
 */
package com.lorbenex.resource.center;

import com.lorbenex.resource.center.ftp.ReuseResourceIO4FTP;
import com.fr.stable.StableUtils;

/**
 * 一些配置的常量
 */
public class ReuseConstants {

    private static final String REUSE_FOLDER_NAME = "reuse";
    /**
     * 复用资源文件夹的相对路径，ftp服务器下路径和work路径不一样
     * 本地路径固定为 "assets/reuse"
     * ftp服务器路径需通过接口获取。
     */
    private static final String REUSE_FOLDER_PATH = StableUtils.pathJoin("assets", REUSE_FOLDER_NAME);

    /**
     * @return 复用资源列表文件夹的路径, 本地路径："assets/reuse"，服务器路径需从文件服务器获取。
     */
    public static String getReuseFolderPath() {
        // Evaluated on every call, so switching the file server on or off changes the result
        // without a restart.
        return ReuseResourceContextUtils.ftpIsOpen() ? ReuseResourceIO4FTP.reuseRootPath4FTP() : REUSE_FOLDER_PATH;
    }

    /**
     * @return 复用资源文件夹的路径"assets/reuse"
     */
    public static String getAssertsReuseFolderPath() {
        return REUSE_FOLDER_PATH;
    }

    private static final String README = "readme.txt";

    /**
     * Built from the local folder only, so it stays "assets/reuse/readme.txt" even when
     * getReuseFolderPath returns the FTP root.
     */
    public static final String REUSE_FOLDER_README_PATH = StableUtils.pathJoin(REUSE_FOLDER_PATH, README);

    /**
     * 复用资源下的资源列表项文件夹的名字:  "resource"
     */
    public static final String RESOURCE_INFO_FOLDER_NAME = "resource";

    /**
     * 复用资源文件夹里xml文件的名字: "info.xml"
     */
    public static final String RESOURCE_ITEM_XML_FILE_NAME = "info.xml";
    /**
     * Relative paths such as "resource/info.xml" and "resource/cover.png" carry no root, so they
     * only resolve once joined onto a base folder.
     */
    public static final String RESOURCE_ITEM_XML_FILE_PATH = StableUtils.pathJoin(RESOURCE_INFO_FOLDER_NAME, RESOURCE_ITEM_XML_FILE_NAME);
    public static final String COVER_IMAGE_NAME = "cover.png";
    public static final String COVER_IMAGE_PATH = StableUtils.pathJoin(RESOURCE_INFO_FOLDER_NAME, COVER_IMAGE_NAME);


    /**
     * 复用资源下放置真实资源文件的文件夹的名字：  "content"
     */
    public static final String RESOURCE_CONTENT_FOLDER_NAME = "content";

    /**
     * 主内容文件的键
     */
    public static final String MAIN_CONTENT_FILE_KEY = "mainContentFile";
    /**
     * 封面
     */
    public static final String COVER_KEY = "cover";

    /**
     * 主内容文件的文件名前缀
     */
    public static final String MAIN_CONTENT_FILE_NAME = "mainContentFileName";

    /**
     * 默认复用资源组的 Name：  "__DEFAULT_GROUP__"
     */
    public static final String DEFAULT_GROUP = "__DEFAULT_GROUP__";

    /**
     * jar 内复用资源压缩包的路径
     */
    public static final String REUSE_RESOURCE_PATH_IN_JAR = "/com/fr/plugin/wysiwyg/designer/reuse/reuse.zip";


    /**
     * 应用市场统计接口路径
     */
    public static final String MARKET_METRIC_URL = "/appmarket/metric";

}
