/*
 * Upper-case string tags that name separate domains. Each value equals its field name, so a stored
 * tag maps back to its constant by exact, case-sensitive match.
 */
package com.fr.plugin.wysiwyg.constants;

public class DomainConstants {

    /**
     * 资源管理域名
     */
    public static final String RESOURCE = "RESOURCE";

    /**
     * 模板管理域名
     */
    public static final String TEMPLATE = "TEMPLATE";

    /**
     * 分析任务域名
     */
    public static final String COMPUTE = "COMPUTE";

    /**
     * 仪表板域名
     */
    public static final String WIDGET = "WIDGET";

    /**
     * 交互转导出域名
     */
    public static final String EXPORT = "EXPORT";

    /**
     * 交互按钮生成分析图表
     */
    public static final String CHART = "CHART";
}
