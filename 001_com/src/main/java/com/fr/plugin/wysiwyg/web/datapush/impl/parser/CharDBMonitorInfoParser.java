/*
 * Gathers data-source information for a chart component described by a JSON object. The
 * component's type and id locate a chart collection in the template. DataQueryCollector then pulls
 * objects out of that collection, and each object is fed to a processor that adds results to one
 * set. parse and parseDSName share this walk and differ only in the processor: one collects
 * monitor providers through parseDSInfo, the other dataset names through parseDSNameInfo.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.parser;

import com.fr.data.impl.DBTableData;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.web.datapush.ComputeAttributeDBInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.impl.DataQueryCollector;
import com.fr.stable.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class CharDBMonitorInfoParser implements ComputeAttributeDBInfoParser {
    public static final String BASIC_CHART_TYPE = "chart";
    private static final String PAYLOAD = "payload";

    private <T> Set<T> parseCommon(JSONObject jsonObject,
                                   DuchampTemplate template,
                                   BiConsumer<Set<T>, Object> processor,
                                   Map<String, DBTableData> templateDBTableDataMap) {
        String type = jsonObject.getString("type");
        // Only the generic "chart" type is refined; for example
        // {"type":"chart","payload":{"chartType":"bar"}} is looked up as "bar", while a missing
        // payload or an empty chartType keeps "chart".
        if (ComparatorUtils.equals(BASIC_CHART_TYPE, type)) {
            /**
             * 解析两种组件的数据： 1.基础图表，内部包含多种类型
             *                  2.非基础图表，单类型
             */
            String chartType = parseInnerChartType(jsonObject);
            if (StringUtils.isNotEmpty(chartType)) {
                type = chartType;
            }
        }
        Set<T> set = new HashSet<>();
        String id = jsonObject.getString("id");
        DuchampChartCollection duchampChartCollection = template.getDuchampChartCollectionByID(id, type, null, false);
        // A component with no matching collection yields an empty set, never null, so callers can
        // merge results without a null check.
        if (duchampChartCollection == null) {
            return set;
        }
        // Every object the collector returns goes through the same processor into one set, so
        // repeated equal results across objects are stored once.
        DataQueryCollector formulaCollector = new DataQueryCollector(duchampChartCollection);
        List<Object> list = formulaCollector.collectTargetObject();
        for (Object object : list) {
            processor.accept(set, object);
        }
        return set;
    }


    private String parseInnerChartType(JSONObject jsonObject) {
        // Both the has() test and the null test fall through to "", which the caller treats as
        // "keep the original type".
        if (jsonObject.has(PAYLOAD)) {
            JSONObject payload = jsonObject.getJSONObject(PAYLOAD);
            if (payload != null) {
                return payload.optString("chartType", "");
            }
        }
        return "";
    }

    @Override
    public Set<DBMonitorInfoProvider> parse(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        // The lambda captures templateDBTableDataMap, so the lookup map reaches parseDSInfo for
        // each collected object.
        return parseCommon(jsonObject,
                template,
                (set, object) -> DBMonitorInfoParseUtils.parseDSInfo(set, object, templateDBTableDataMap),
                templateDBTableDataMap);
    }

    @Override
    public Set<String> parseDSName(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        return parseCommon(jsonObject,
                template,
                (set, object) -> DBMonitorInfoParseUtils.parseDSNameInfo(set, object, templateDBTableDataMap),
                templateDBTableDataMap);
    }
}
