/*
 * Handles ROWCOUNT and COLCOUNT calls, whose first argument is the data-set name. parse resolves
 * that name against the template's table data into a monitored source, while parseDSName returns
 * the name itself.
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

public class ROWAndCOLCOUNTFormulaDBMonitorParser extends AbstractFormulaDBMonitorParser {
    @Override
    public Set<DBMonitorInfoProvider> parse(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        Set<DBMonitorInfoProvider> set = new HashSet<>();
        Node[] nodes = functionCall.getArguments();
        // ROWCOUNT("ds1") and COLCOUNT("ds1") both look up ds1. A null result adds nothing, so the
        // returned set is empty rather than null.
        DBMonitorInfoProvider dataQueryInfoFromTableData = DBMonitorInfoParseUtils.getDataQueryInfoFromTableData(getNodeContent(nodes[0]), templateTableData);
        if (dataQueryInfoFromTableData != null) {
            set.add(dataQueryInfoFromTableData);
        }
        return set;
    }

    @Override
    public boolean supportParseFormula(String formulaName) {
        return ComparatorUtils.equals("ROWCOUNT", formulaName) || ComparatorUtils.equals("COLCOUNT", formulaName);
    }

    @Override
    public Set<String> parseDSName(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        Set<String> set = new HashSet<>();
        Node[] nodes = functionCall.getArguments();
        // No emptiness check is made here; the caller in FormulaDBMonitorParseUtils removes blank
        // names.
        set.add(getNodeContent(nodes[0]));
        return set;
    }
}
