package com.fr.plugin.wysiwyg.web.datapush;

import com.fr.data.impl.DBTableData;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;

import java.util.Map;
import java.util.Set;

/**
 * Reads change-monitoring data sources from one computed-attribute widget value, chosen by its
 * "type".
 */
public interface ComputeAttributeDBInfoParser {

    /**
     * 解析DB信息
     * @param widgetValue styleConfig里面的widgetValue
     * @param templateTableData 模板里内置数据源
     * @return 数据源变更监控信息
     */
    Set<DBMonitorInfoProvider> parse(JSONObject widgetValue, Map<String, DBTableData> templateTableData, DuchampTemplate template);

    /**
     * 解析数据源名
     * @param widgetValue styleConfig里面的widgetValue
     * @param templateTableData 模板里内置数据源
     * @return 模板里所有制定类型计算属性设置的数据源名
     */
    Set<String> parseDSName(JSONObject widgetValue, Map<String, DBTableData> templateTableData, DuchampTemplate template);
}
