/*
 * Extracts data-source information from a workbook element case in the template. The JSON id
 * selects the element case widget. DataQueryCollector gathers the objects it references, and each
 * one is passed to a processor that fills a shared result set. parse and parseDSName differ only
 * in that processor, collecting monitor providers or dataset names through
 * DBMonitorInfoParseUtils.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.parser;

import com.fr.data.impl.DBTableData;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.datapush.ComputeAttributeDBInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.impl.DataQueryCollector;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class WorkbookDBMonitorInfoParser implements ComputeAttributeDBInfoParser {
    private <T> Set<T> parseCommon(JSONObject jsonObject,
                                   Map<String, DBTableData> templateDBTableDataMap,
                                   DuchampTemplate template,
                                   BiConsumer<Set<T>, Object> processor) {
        Set<T> set = new HashSet<>();
        String id = jsonObject.getString("id");
        // The widget returned here goes straight to the collector; unlike the chart parser, there
        // is no early empty-set return on a failed lookup.
        DuchampElementCaseWidget duchampElementCaseWidget = template.getElementCaseEditorByID(id);
        DataQueryCollector formulaCollector = new DataQueryCollector(duchampElementCaseWidget);
        List<Object> list = formulaCollector.collectTargetObject();
        // All collected objects feed one HashSet, so equal results from several objects are kept
        // once.
        for (Object object : list) {
            processor.accept(set, object);
        }
        return set;
    }

    @Override
    public Set<DBMonitorInfoProvider> parse(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        return parseCommon(jsonObject, templateDBTableDataMap, template, (set, object) -> {
            // The lambda captures templateDBTableDataMap; parseCommon's own parameter of that name
            // is not consulted directly.
            DBMonitorInfoParseUtils.parseDSInfo(set, object, templateDBTableDataMap);
        });
    }

    @Override
    public Set<String> parseDSName(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        return parseCommon(jsonObject, templateDBTableDataMap, template, (set, object) -> {
            // Same walk as parse, but each object contributes dataset names instead of monitoring
            // providers.
            DBMonitorInfoParseUtils.parseDSNameInfo(set, object, templateDBTableDataMap);
        });
    }
}
