/*
 * Collects the shared constants: JSON keys that ApplicationBeanWrapper reads from request bodies,
 * default colors used by NavigationConfig, icon sizes and statuses, and fixed identifiers for the
 * plugin.
 */
package com.talmeria.plugin.app.encapsulation.common;

/**
 *
 * 常量类
 * */
public class AppEncapsulationConstants {
    /**
     * 应用封装的接口id
     */
    public static final String APP_MANAGEMENT_ID = "decision-management-app-encapsulation";
    /**
     * These keys must match the JSON field names sent by the front end; "apps" wraps the
     * application, while "coverBytes" and "props" sit beside it.
     */
    public static final String APPLICATION_NAME = "applicationName";
    public static final String NAVIGATION = "navigation";
    public static final String PAGE_LIST = "pageList";
    public static final String COVER_BYTES = "coverBytes";
    public static final String APPS = "apps";
    public static final String REUSE_PROPS = "props";
    public static final String ID = "id";
    /**
     * These are hex RGB strings that are passed to StyleConfig constructors.
     */
    public static final String DEFAULT_BACKGROUND_COLOR = "#FFFFFF";
    public static final String DIRECTORY_SELECTED_COLOR = "#2C60DB";
    public static final String DIRECTORY_DEFAULT_COLOR = "#5D6B81";
    public static final int DEFAULT_LIST_COUNT = 10;
    public static final String TERMINAL = "terminal";
    public static final String SHOW_ICON = "showIcon";
    /**
     * Image sizes are kept as strings, not ints.
     */
    public static final String DEFAULT_IMAGE_WIDTH = "64";
    public static final String DEFAULT_IMAGE_HEIGHT = "64";
    /**
     * Icon status 0 marks the default icon and 1 marks the selected icon.
     */
    public static final int DEFAULT_ICON_STATUS = 0;
    public static final int SELECTED_ICON_STATUS = 1;
    public static final String DESIGNER_CREATE_USER = "Designer_User";
    public static final String WEB_RESOURCE_ROOT_DIR = "com/fr/app/reuse/web";
    public static final String ROOT_PID = "dec-plugin-page-tree";
    //决策入口的应用路径
    public static final String APP_NODE_PATH = "appNodePath";

}
