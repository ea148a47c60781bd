/*
 * Parser for components that have no data source to monitor; both methods return empty sets.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.parser;

import com.fr.data.impl.DBTableData;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.web.datapush.ComputeAttributeDBInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EmptyDBMonitorInfoParser implements ComputeAttributeDBInfoParser {
    @Override
    public Set<DBMonitorInfoProvider> parse(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        // This result is a fresh mutable HashSet, whereas parseDSName returns the immutable
        // Collections.emptySet, so only this one can be added to by the caller.
        return new HashSet<>();
    }

    @Override
    public Set<String> parseDSName(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        return Collections.emptySet();
    }
}
