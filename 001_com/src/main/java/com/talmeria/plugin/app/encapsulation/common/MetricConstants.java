/*
 * Defines string keys for metrics reporting and for page node JSON fields. Some values match keys
 * in AppEncapsulationConstants, such as "terminal" and "id".
 */
package com.talmeria.plugin.app.encapsulation.common;

/**
 * @description: 打点常量类
 */
public class MetricConstants {

    /**
     * 应用版本
     */
    public static final String APP_VERSION = "version";

    /**
     * 应用id
     */
    public static final String APP_ID = "packagedAppId";
    /**
     * 适用端
     */
    public static final String TERMINAL =  "terminal";
    /**
     * 导航样式
     */
    public static final String NAVIGATION_STYLE = "navigationStyle";

    /**
     * 应用创建者
     */
    public static final String CREATE_USERNAME = "createUserName";
    /**
     * 配置：应用名称不能重复
     */
    public static final String FR_F8054 ="FR-F8054";
    /**
     * 配置：决策报表应用封装具备该模块的权限
     */
    public static final String FR_F8055 = "FR-F8055";

    /**
     * These are a page node's JSON field names; ApplicationBeanWrapper reads NODE_ORIGIN from each
     * pageList item to choose between PageNode and AppShareEntryNode.
     */
    public static final String ID = "id";

    public static final String PID = "pId";

    public static final String NODE_NAME = "nodeName";

    public static final String NODE_TYPE = "nodeType";

    public static final String NODE_ICON = "nodeIcon";

    public static final String NODE_SELECTED_ICON = "nodeSelectedIcon";

    public static final String NODE_CONTENT = "nodeContent";

    public static final String LAYER = "layer";

    public static final String NODE_ORIGIN = "nodeOrigin";
    public static final String SHOW_ICON = "showIcon";

    public static final String TEMPLATE_ID = "templateId";

    /**
     * This key matches the entryId field of AppShareEntryNode.
     */
    public static final String ENTRY_ID = "entryId";

}
