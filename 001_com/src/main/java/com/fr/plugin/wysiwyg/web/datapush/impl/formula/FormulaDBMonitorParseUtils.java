/*
 * Parses a formula's text into an expression tree and gathers, across the whole call tree, what
 * the registered parsers extract: monitored database sources through parse, or data-set names
 * through parseDSName. Both public methods share parseCommon, which parses the formula, and
 * handleCommon, which works on one call. handleCommon offers the call to each parser whose
 * supportParseFormula accepts its upper-cased name, then recurses into arguments that are calls
 * themselves. The parser set is filled once in the static block and only read afterwards.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.formula;

import com.fr.base.Formula;
import com.fr.data.impl.DBTableData;
import com.fr.log.FineLoggerFactory;
import com.fr.parser.FunctionCall;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.FormulaDBInfoParser;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.script.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * 公式监控
 */

public class FormulaDBMonitorParseUtils {
    private static final Set<FormulaDBInfoParser> FORMULA_PARSER_SET = new HashSet<>();

    static {
        FORMULA_PARSER_SET.add(new SQLFormulaDBMonitorParser());
        FORMULA_PARSER_SET.add(new VALUEFormulaDBMonitorParser());
        FORMULA_PARSER_SET.add(new ROWAndCOLCOUNTFormulaDBMonitorParser());
        FORMULA_PARSER_SET.add(new MAPFormulaDBMonitorParser());
        FORMULA_PARSER_SET.add(new RECORDSFormulaDBMonitorParser());
    }

    private static <T> Set<T> parseCommon(Formula formula, Map<String, DBTableData> templateTableData, BiFunction<FormulaDBInfoParser, FunctionCall, Set<T>> parserFunction) {
        Set<T> set = new HashSet<>();
        try {
            // If the top-level expression is not a function call, the cast throws. That error,
            // like any parse error, is logged at debug level and the set returns empty.
            FunctionCall functionCall = (FunctionCall) Calculator.createCalculator().parse(formula.getContent()).getConditionalExpression();
            handleCommon(functionCall, FORMULA_PARSER_SET, set, templateTableData, parserFunction);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug(e.getMessage());
        }
        return set;
    }

    private static <T> void handleCommon(FunctionCall functionCall, Set<FormulaDBInfoParser> formulaDBMonitorParsers, Set<T> set,
                                         Map<String, DBTableData> templateTableData,
                                         BiFunction<FormulaDBInfoParser, FunctionCall, Set<T>> parserFunction) {
        for (FormulaDBInfoParser formulaPattern : formulaDBMonitorParsers) {
            // Names are upper-cased before matching, so value(...) is handled by the VALUE parser
            // just like VALUE(...).
            if (!formulaPattern.supportParseFormula(functionCall.getName().toUpperCase())) {
                continue;
            }
            Set<T> dataQueryInfoList = parserFunction.apply(formulaPattern, functionCall);

            set.addAll(dataQueryInfoList);
        }
        Node[] nodes = functionCall.getArguments();
        if (nodes == null) {
            return;
        }
        // Only arguments that are function calls are visited. For VALUE("ds1", SQL("conn", "select
        // ...")), both the VALUE call and the nested SQL call are parsed into the same set.
        for (int i = 0; i < nodes.length; i++) {
            Node node = nodes[i];
            if (node instanceof FunctionCall) {
                handleCommon((FunctionCall) node, formulaDBMonitorParsers, set, templateTableData, parserFunction);
            }
        }
    }

    public static Set<String> parseDSName(Formula formula, Map<String, DBTableData> templateTableData) {
        Set<String> dsNames = parseCommon(formula, templateTableData, (parser, functionCall) -> parser.parseDSName(functionCall, templateTableData));
        // Drops blank names that parsers return unchecked, such as the name from an empty literal
        // argument.
        dsNames.removeIf(StringUtils::isEmpty);
        return dsNames;
    }

    public static Set<DBMonitorInfoProvider> parse(Formula formula, Map<String, DBTableData> templateTableData) {
        return parseCommon(formula, templateTableData, (parser, functionCall) -> parser.parse(functionCall, templateTableData));
    }


}
