package com.fr.plugin.wysiwyg.web.datapush;

import com.fr.data.impl.DBTableData;
import com.fr.parser.FunctionCall;

import java.util.Map;
import java.util.Set;

/**
 * 解析公式得到数据源信息
 */
public interface FormulaDBInfoParser {

    /**
     * 能不能进行解析
     * @param formulaName 公式名
     * @return 是否支持
     */
    boolean supportParseFormula(String formulaName);

    /**
     * 解析FunctionCall
     * @param functionCall functionCall
     * @param templateTableData 数据源数据
     * @return Set
     */
    Set<DBMonitorInfoProvider> parse(FunctionCall functionCall, Map<String, DBTableData> templateTableData);

    /**
     * 解析数据源名称信息
     * @param functionCall functionCall
     * @param templateTableData 模板数据源
     * @return  Set
     */
    Set<String> parseDSName(FunctionCall functionCall, Map<String, DBTableData> templateTableData);
}
