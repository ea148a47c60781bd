/*
 * Rule codes saying which rule shaped or blocked a widget's conversion, passed to
 * TransformDetail.Builder.ruleCode. Each value is its field name spelled exactly, and
 * TransformResult writes it into records such as "type-CODE", so changing a value changes what
 * those records hold.
 */
package com.fr.plugin.transform;

public class TransformRuleCodeConstants {

    /**
     * CPT部件写入场景不支持
     */
    public static final String WRITE_SCENE_NOT_SUPPORTED = "WRITE_SCENE_NOT_SUPPORTED";

    /**
     * 控件类型不支持
     */
    public static final String WIDGET_TYPE_UNSUPPORTED = "WIDGET_TYPE_UNSUPPORTED";

    /**
     * 自适应布局不支持转换
     */
    public static final String ADAPTIVE_LAYOUT_UNSUPPORTED = "ADAPTIVE_LAYOUT_UNSUPPORTED";

    /**
     * 嵌套层数过多转换失败
     */
    public static final String BEYOND_MAX_NEST_LIMIT = "BEYOND_MAX_NEST_LIMIT";

    /**
     * 适配器中执行异常
     */
    public static final String ADAPTER_EXECUTE_ERROR = "ADAPTER_EXECUTE_ERROR";

    /**
     * 省略不支持和转换事件
     */
    public static final String UNSUPPORTED_EVENT_IGNORED = "UNSUPPORTED_EVENT_IGNORED";

    /**
     * Like the codes above, each of the following values matches its field name and ends up after
     * the hyphen in TransformDetail.getTransformExceptionRecord.
     */
    public static final String CHART_TITLE_MANUAL_ADD = "CHART_TITLE_MANUAL_ADD";

    public static final String ATTR_CONFIG_UNSUPPORTED = "ATTR_CONFIG_UNSUPPORTED";

    public static final String EDIT_EVENT_DOWNGRADE = "EDIT_EVENT_DOWNGRADE";

    public static final String TEMPLATE_WATERMARK_DOWNGRADE = "TEMPLATE_WATERMARK_DOWNGRADE";

    public static final String TAB_EVENT_DOWNGRADE = "TAB_EVENT_DOWNGRADE";

    public static final String ABSOLUTE_LAYOUT_EVENT_DOWNGRADE = "ABSOLUTE_LAYOUT_EVENT_DOWNGRADE";

    public static final String TAB_MOBILE_STYLE_DOWNGRADE = "TAB_MOBILE_STYLE_DOWNGRADE";

    public static final String OPENING_EFFECT_NEED_MANUAL_SET = "OPENING_EFFECT_NEED_MANUAL_SET";

    public static final String JS_API_NEED_MANUAL_ADAPT = "JS_API_NEED_MANUAL_ADAPT";

    public static final String ICON_COLOR_THEME_ADAPTED = "ICON_COLOR_THEME_ADAPTED";

    public static final String TAB_NAVIGATOR_DOT_MANUAL_ENABLE = "TAB_NAVIGATOR_DOT_MANUAL_ENABLE";

}
