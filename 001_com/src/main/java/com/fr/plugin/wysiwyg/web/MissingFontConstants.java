/*
 * Holds the metric ids and the JSON and request key names shared by missing-font detection,
 * together with the trigger-type flag values and the component type checked for missing fonts. The
 * class only carries constants and cannot be instantiated.
 */
package com.fr.plugin.wysiwyg.web;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 缺失字体的常量定义
 */
public class MissingFontConstants {
    /**
     * 模板打开 埋点id
     */
    public static final String TEMPLATE_MISSING_FONT_METRIC_ID = "FR-F10023";

    /**
     * 故事编辑界面 埋点id
     */
    public static final String WIDGET_MISSING_FONT_METRIC_ID = "FR-F10024";

    // 未知的插件版本号
    public static final String UNKNOWN_VIS_VERSION = "-999999";
    // 缺失字体数量的key
    public static final String MISSING_FONT_COUNT = "missingFontCount";
    // 缺失字体名的key
    public static final String MISSING_FONTS = "missingFonts";
    // 元素列表item
    public static final String ITEMS = "items";
    // 故事对象
    public static final String STORIES = "stories";
    // 属性font
    public static final String FONT = "font";
    // 组件Id的key
    public static final String WIDGET_ID = "widgetId";
    // 多组件Id的key
    public static final String WIDGET_IDS = "widgetIds";
    // 组件类型的key
    public static final String WIDGET_TYPE = "widgetType";
    // 图表内部类型的key
    public static final String CHART_TYPE = "chartType";
    // 故事name
    public static final String STORY_NAME = "storyName";
    // 单元格元素字段
    public static final String WIDGETS = "widgets";
    // 组件名字段
    public static final String WIDGET_NAME = "widgetName";
    // 填报的载荷key
    public static final String PAYLOAD = "payload";
    // 通用缺失字体检测接口
    public static final String MISSING_FONT_CHECK = "missingFontCheck";
    // 通用接口 触发类型
    public static final String VIS_TRIGGER_TYPE = "visTriggerType";
    // 多终端开关切换触发缺失字体检测接口
    public static final String TRIGGER_TYPE = "triggerType";
    // 手动触发缺失字体检测标志
    public static final String TRIGGER_TYPE_MANUAL = "manual";
    // 混排按钮触发缺失字体检测标志
    public static final String TRIGGER_TYPE_INSPECT = "inspect";
    // 当前参数要缺失字体检测的组件类型
    public static final String COMPONENT_TYPE_TABLE = "table";

    /**
     * Keys read from a widget request, in the order id, type, chart type. The list is
     * unmodifiable, so no caller can change this shared value.
     */
    public static final List<String> WIDGET_REQUEST_KEYS = Collections.unmodifiableList(Arrays.asList(
            WIDGET_ID, WIDGET_TYPE, CHART_TYPE));

    /**
     * Private so the holder is never instantiated.
     */
    private MissingFontConstants() {
    }
}
