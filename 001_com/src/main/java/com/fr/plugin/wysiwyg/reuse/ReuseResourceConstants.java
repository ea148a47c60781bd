/*
 * Holds the path, file-name, key and route strings used for reuse resources, plus two static path
 * getters. The folder paths, README path, info XML path and cover path are read from the resource
 * center library's ReuseConstants, while the other names and routes are local literals.
 */
package com.fr.plugin.wysiwyg.reuse;

import com.lorbenex.resource.center.ReuseConstants;

public class ReuseResourceConstants {

    /**
     * @see ReuseConstants#getReuseFolderPath()
     */
    public static String getReuseFolderPath() {
        return ReuseConstants.getReuseFolderPath();
    }

    /**
     * Delegates like getReuseFolderPath but to the assets variant, so both folder roots are
     * decided by ReuseConstants.
     */
    public static String getAssertsReuseFolderPath() {
        return ReuseConstants.getAssertsReuseFolderPath();
    }

    // 资源中心用到的README文件路径
    public static final String REUSE_FOLDER_README_PATH = ReuseConstants.REUSE_FOLDER_README_PATH;

    // 资源文件夹下资源信息文件夹名
    public static final String RESOURCE_INFO_FOLDER_NAME = "resource";

    // 资源信息xml文件名
    public static final String RESOURCE_ITEM_XML_FILE_NAME = "info.xml";

    /**
     * Taken from ReuseConstants rather than built here from RESOURCE_INFO_FOLDER_NAME and
     * RESOURCE_ITEM_XML_FILE_NAME, so editing those two literals leaves this path unchanged.
     */
    public static final String RESOURCE_ITEM_XML_FILE_PATH = ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH;

    // 资源封面图片名
    public static final String COVER_IMAGE_NAME = "cover.png";

    // 资源封面图片路径
    public static final String COVER_IMAGE_PATH = ReuseConstants.COVER_IMAGE_PATH;

    // 资源内容文件夹名
    public static final String RESOURCE_CONTENT_FOLDER_NAME = "content";

    // 资源内容文件Key
    public static final String MAIN_CONTENT_FILE_KEY = "mainContentFile";

    // 资源封面Key
    public static final String COVER_KEY = "cover";

    // Freuse窗口快照名
    public static final String REUSE_WIDGET_SNAPSHOT = "widget.json";
    // 资源主体文件名
    public static final String MAIN_CONTENT_FILE_NAME = "mainContentFileName";
    // 默认文件夹
    public static final String DEFAULT_GROUP = "__DEFAULT_GROUP__";

    // 封装窗口子组件快照文件名
    public static final String PACKAGE_WIDGET_CHILDREN_SNAPSHOT = "children.json";
    // 封装窗口参数配置文件名
    public static final String PACKAGE_WIDGET_PARAMS_CONFIG = "options.json";

    // 资源窗口路径
    public static final String DUCHAMP_REUSE_VIEW_ROUTE = "/view/duchamp/reuse";

    /**
     * A separate literal rather than DUCHAMP_REUSE_VIEW_ROUTE plus a suffix, so changing the base
     * route does not move this one.
     */
    public static final String DUCHAMP_REUSE_APP_VIEW_ROUTE = "/view/duchamp/reuse/app";

    // 资源jar包中资源中心初始化用的资源文件路径
    public static final String REUSE_RESOURCE_PATH_IN_JAR = "/com/fr/plugin/wysiwyg/designer/reuse/reuse.zip";

}
