/*
 * Base for formula parsers that turn a function call into monitored database sources. It supplies
 * argument-text extraction and an empty default for data-set names.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.formula;

import com.fr.data.impl.DBTableData;
import com.fr.parser.FunctionCall;
import com.fr.parser.StringLiteral;
import com.fr.plugin.wysiwyg.web.datapush.FormulaDBInfoParser;
import com.fr.stable.script.Node;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 公式监听解析
 */

public abstract class AbstractFormulaDBMonitorParser implements FormulaDBInfoParser {

    protected String getNodeContent(Node node) {
        if (node instanceof StringLiteral) {
            // String literals print with surrounding quotes, so the first and last characters are
            // dropped: a literal printed as "ds1" yields ds1.
            return node.toString().substring(1, node.toString().length() - 1);
        }
        return node.toString();
    }

    @Override
    public Set<String> parseDSName(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        return Collections.emptySet();
    }
}
