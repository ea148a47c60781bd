/*
 * Handles MAP formula calls, whose second argument is the data-set name. parse resolves that name
 * against the template's table data into a monitored source, while parseDSName returns the name as
 * written.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.formula;

import com.fr.data.impl.DBTableData;
import com.fr.general.ComparatorUtils;
import com.fr.parser.FunctionCall;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.stable.script.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 公式监听解析
 */

public class MAPFormulaDBMonitorParser extends AbstractFormulaDBMonitorParser {
    @Override
    public Set<DBMonitorInfoProvider> parse(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        Set<DBMonitorInfoProvider> set = new HashSet<>();
        Node[] nodes = functionCall.getArguments();
        // Requires at least two arguments: for MAP(key, "ds1", 1, 2) the lookup uses ds1. A null
        // lookup result leaves the set empty rather than null.
        DBMonitorInfoProvider dataQueryInfoFromTableData = DBMonitorInfoParseUtils.getDataQueryInfoFromTableData(getNodeContent(nodes[1]), templateTableData);
        if (dataQueryInfoFromTableData != null) {
            set.add(dataQueryInfoFromTableData);
        }
        return set;
    }

    @Override
    public boolean supportParseFormula(String formulaName) {
        return ComparatorUtils.equals("MAP", formulaName);
    }

    @Override
    public Set<String> parseDSName(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        Set<String> set = new HashSet<>();
        Node[] nodes = functionCall.getArguments();
        // Blank names are not filtered here; FormulaDBMonitorParseUtils.parseDSName removes them.
        set.add(getNodeContent(nodes[1]));
        return set;
    }
}
