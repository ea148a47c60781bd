/*
 * Maps focus-point keys, as found in template focus-point JSON, to constants and groups those
 * constants by how they must be handled. parse first tries an exact, case-insensitive match
 * against each constant's string. If none matches, it falls back to two regular expressions for
 * keys with no constant of their own, and otherwise ends at UNDEFINED. The instance predicates
 * tell callers whether a type's content is merged, counts as template info, is a designer
 * operation or holds an array. parseCalderKey picks which of the two mergeable keys holds
 * calculator data.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum FocusPointType {
    /**
     * 无匹配
     */
    UNDEFINED("undefined"),
    /**
     * 创建应用模板
     */
    F10001("FR-F10001"),
    /**
     * 创建应用模板 & 创建图表、高级图表（含组件内）
     */
    F10002("FR-F10002"),
    /**
     * 创建应用模板 & 创建表单
     */
    F10003("FR-F10003"),
    /**
     * 创建图表（含组件内）& 创建高级图表（含组件内）
     */
    F10004("FR-F10004"),
    /**
     * 创建应用模板 & 创建图表（含组件内）& 创建高级图表（含组件内）
     */
    F10005("FR-F10005"),
    /**
     * 创建应用模板 & 创建设计器
     */
    F10007("FR-F10007"),
    /**
     * 模板打开关闭 & 单页保存预览 & 批量保存预览
     */
    F10008("FR-F10008"),
    /**
     * 创建应用模板 & 创建图表（含组件内）& 创建高级图表（含组件内）&创建设计器
     */
    F10009("FR-F10009"),
    /**
     *创建模板 & 创建组件 & 模型动画 & 计算器
     */
    F10010("FR-F10010"),
    /**
     *创建模板 & 创建组件 & 模型动画 & 数据层
     */
    F10011("FR-F10011"),
    /**
     *创建应用模板 & 创建组件
     */
    F10012("FR-F10012"),
    /**
     *创建应用模板 & 创建图表（含组件内）
     */
    F10013("FR-F10013"),
    /**
     * 创建应用模板 & 创建高级图表（含组件内）
     */
    F10014("FR-F10014"),
    /**
     * 创建应用模板 & 创建设计器
     */
    F10015("FR-F10015"),
    /**
     * 创建应用模板 & 创建计算器
     */
    F10016("FR-F10016"),

    /**
     * 创建组件
     */
    F10017("FR-F10017"),
    /**
     * 交互
     */
    FRONT_INTERACTION_TYPE("FRONT_INTERACTION"),
    /**
     * 三引擎交互
     */
    REUSE_CENTER_INTERACTION("REUSE_CENTER_INTERACTION"),

    /**
     * 创建模板入口
     */
    CREATE_TEMPLATE_ENTRY("ZT-1"),

    /**
     * 创建组件
     */
    CREATE_COMPONENT("CREATE_COMPONENT"),

    /**
     * 故事板设置时间
     */
    STORY_SETTING_TIME("STORY_SETTING_TIME"),

    /**
     * 组件联动设置耗时
     */
    WIDGET_LINK_SETTING_TIME("WIDGET_LINK_SETTING_TIME"),

    /**
     * 页面联动设置耗时
     */
    PAGE_LINK_SETTING_TIME("PAGE_LINK_SETTING_TIME"),

    /**
     * 模型动画联动配置耗时
     */
    MODEL_ANIMATION_LINK_SETTING_TIME("MODEL_ANIMATION_LINK_SETTING_TIME"),

    /**
     * 组件入场动画设置耗时
     */
    WIDGET_ANIMATION_SETTING_TIME("WIDGET_ANIMATION_SETTING_TIME"),

    /**
     * 计算器编辑时间
     */
    CALDER_EDITING_TIME("CALDER_EDITING_TIME"),

    /**
     * 自定义计算器编辑时间
     */
    CALDER_CUSTOM_EDITING_TIME("CALDER_CUSTOM_EDITING_TIME"),

    /**
     * 数据层编辑时间
     */
    DATA_LAYER_EDITING_TIME("DATA_LAYER_EDITING_TIME"),

    /**
     * 管理模型动画
     */
    MODEL_ANIMATION_MANAGEMENT_SETTING_TIME("MODEL_ANIMATION_MANAGEMENT_SETTING_TIME"),

    /**
     * 设置标签页下组件
     */
    WIDGET_IN_TAB_SETTING_TIME("WIDGET_IN_TAB_SETTING_TIME"),

    /**
    * 更新模型
     */
    UPDATE_MODEL("UPDATE_MODEL");

    FocusPointType(String type) {
        this.type = type;
    }

    /**
     * Matches keys made of one of these two-letter prefixes, a dash and digits, for example
     * "WG-42". These count as reuse-center interactions unless an exact constant matches first.
     */
    private static final Pattern REUSE_CENTER_INTERACTION_PATTERN = Pattern.compile("^(ZT|ZG|WT|WG)-[0-9]+$");

    /**
     * Matches one or more chunks, each either uppercase letters and digits ending in a dash or a
     * bare "S", followed by a final chunk. For example, "FR-F10006" splits into "FR-" and "F10006"
     * and matches.
     */
    private static final Pattern FRONT_INTERACTION_PATTERN = Pattern.compile("^([A-Z0-9]+-|S)+[A-Z0-9]+$");

    /**
     * Wire string for the constant, set once by the constructor and compared ignoring case in
     * parse.
     */
    String type;

    /**
     * Order matters here. Exact constants win over the patterns, so "ZT-1" returns
     * CREATE_TEMPLATE_ENTRY even though it fits the reuse pattern. The reuse pattern is tried
     * before the broader front pattern, so "ZT-7" yields REUSE_CENTER_INTERACTION although it fits
     * both. The patterns are case-sensitive: "fr-f10001" still finds F10001, but "fr-f10006" ends
     * as UNDEFINED. A null argument passes the loop and then makes the matcher throw
     * NullPointerException.
     */
    public static FocusPointType parse(String string) {
        for (FocusPointType resourceType : values()) {
            if (resourceType.type.equalsIgnoreCase(string)) {
                return resourceType;
            }
        }
        if (isReuseCenterInteraction(string)) {
            return REUSE_CENTER_INTERACTION;
        }
        if (isFrontInteraction(string)) {
            return FRONT_INTERACTION_TYPE;
        }
        return UNDEFINED;
    }

    public static boolean isFrontInteraction(String type) {
        Matcher m = FRONT_INTERACTION_PATTERN.matcher(type);
        return m.matches();
    }

    public static boolean isReuseCenterInteraction(String type) {
        Matcher m = REUSE_CENTER_INTERACTION_PATTERN.matcher(type);
        return m.matches();
    }

     // 服务器格式的计算器key
    public static String parseCalderKey(JSONObject focus) {
        // Returns "FR-F10002" only when the object has that key. A null object, or one without
        // that key, falls back to "FR-F10004", the other key that shouldMergeContent accepts.
        return (focus == null || !focus.containsKey(F10002.type)) ? F10004.type : F10002.type;
    }

    public boolean shouldMergeContent() {
        return this == F10002 || this == F10004;
    }

    /**
     * Covers fourteen F1xxxx constants; F10008 and F10017 return false.
     */
    public boolean isTemplateInfo() {
        return this == F10001 ||
                this == F10002 ||
                this == F10003 ||
                this == F10004 ||
                this == F10005 ||
                this == F10007 ||
                this == F10009 ||
                this == F10010 ||
                this == F10011 ||
                this == F10012 ||
                this == F10013 ||
                this == F10014 ||
                this == F10015 ||
                this == F10016;
    }

    /**
     * 设计期操作埋点
     */
    public boolean isDesignerOperateVis() {
        // Only these six constants count; other timing types such as STORY_SETTING_TIME or
        // WIDGET_LINK_SETTING_TIME return false.
        return this == CREATE_COMPONENT ||
                this == MODEL_ANIMATION_LINK_SETTING_TIME ||
                this == DATA_LAYER_EDITING_TIME ||
                this == CALDER_EDITING_TIME ||
                this == CALDER_CUSTOM_EDITING_TIME ||
                this == MODEL_ANIMATION_MANAGEMENT_SETTING_TIME;
    }

    /**
     * Unlike isTemplateInfo, this includes F10008 and excludes F10001, F10002, F10004 and F10012.
     */
    public boolean isFocusArray() {
        //多选模板
        return this == F10003 ||
                this == F10005 ||
                this == F10007 ||
                this == F10008 ||
                this == F10009 ||
                this == F10010 ||
                this == F10011 ||
                this == F10013 ||
                this == F10014 ||
                this == F10015 ||
                this == F10016;
    }

    /**
     * Checks identity only, so CREATE_TEMPLATE_ENTRY returns false here even though its string
     * passes the static isReuseCenterInteraction.
     */
    public boolean isReuseCenterInteraction() {
        return this == REUSE_CENTER_INTERACTION;
    }

    public String getType() {
        return type;
    }
}
