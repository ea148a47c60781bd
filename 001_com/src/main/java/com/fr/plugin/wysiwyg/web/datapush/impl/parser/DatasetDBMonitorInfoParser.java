/*
 * Handles a component bound directly to a named dataset: parse looks the dataset up in the
 * template's table-data map to get a monitoring target, and parseDSName returns the name itself.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.parser;

import com.fr.data.impl.DBTableData;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.web.datapush.ComputeAttributeDBInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.stable.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DatasetDBMonitorInfoParser implements ComputeAttributeDBInfoParser {
    @Override
    public Set<DBMonitorInfoProvider> parse(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        Set<DBMonitorInfoProvider> set = new HashSet<>();
        String datasetName = jsonObject.getString("datasetName");
        // The helper may return null when it finds no provider, so only a non-null result is added
        // and the set may come back empty.
        DBMonitorInfoProvider dataQueryInfo = DBMonitorInfoParseUtils.getDataQueryInfoFromTableData(datasetName, templateDBTableDataMap);
        if (dataQueryInfo != null) {
            set.add(dataQueryInfo);
        }
        return set;
    }

    @Override
    public Set<String> parseDSName(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        Set<String> set = new HashSet<>();
        String datasetName = jsonObject.getString("datasetName");
        // A null or empty datasetName contributes nothing, so the result holds either zero names
        // or exactly one.
        if (StringUtils.isNotEmpty(datasetName)) {
            set.add(datasetName);
        }
        return set;

    }
}
