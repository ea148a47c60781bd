/*
 * Extracts data-source information from the formulas of a component's columns. Each entry in the
 * JSON "columns" array carries a formula string. That string is wrapped in a Formula and handed to
 * a processor that adds to one shared set. parse collects monitor providers and parseDSName
 * collects dataset names, both through DBMonitorInfoParseUtils with the template's table-data map.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.parser;

import com.fr.base.Formula;
import com.fr.data.impl.DBTableData;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.web.datapush.ComputeAttributeDBInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class FormulaDBMonitorInfoParser implements ComputeAttributeDBInfoParser {

    private <T> Set<T> parseCommon(JSONObject jsonObject,
                                Map<String, DBTableData> templateDBTableDataMap,
                                BiConsumer<Set<T>,String> processor) {
        Set<T> set = new HashSet<>();
        JSONArray columns = jsonObject.getJSONArray("columns");
        // Columns are visited in array order, but results land in a HashSet, so order is not kept
        // and equal results from different columns are stored once.
        for (int i = 0; i < columns.size(); i++) {
            // For example, columns [{"formula":"=A1"},{"formula":"=B1"}] produces two Formula
            // objects, each processed into the same set.
            String content = columns.getJSONObject(i).getString("formula");
            processor.accept(set, content);
        }
        return set;
    }

    @Override
    public Set<DBMonitorInfoProvider> parse(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        return parseCommon(jsonObject, templateDBTableDataMap, (set, content) -> {
            // A new Formula is built for each column on every call; nothing is cached between
            // parse and parseDSName.
            DBMonitorInfoParseUtils.parseDSInfo(set, new Formula(content), templateDBTableDataMap);
        });
    }

    @Override
    public Set<String> parseDSName(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        return parseCommon(jsonObject, templateDBTableDataMap, (set, content) -> {
            DBMonitorInfoParseUtils.parseDSNameInfo(set, new Formula(content), templateDBTableDataMap);
        });
    }
}
