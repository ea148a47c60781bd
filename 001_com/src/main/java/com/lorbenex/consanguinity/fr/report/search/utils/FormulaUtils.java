package com.lorbenex.consanguinity.fr.report.search.utils;

import com.lorbenex.app.reuse.utils.ReuseFormulaUtils;
import com.fr.parser.FunctionCall;
import com.fr.stable.StringUtils;
import com.fr.stable.script.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the arguments of function calls out of formula text.
 */
public class FormulaUtils {

    private FormulaUtils() {
    }

    /**
     * The formula text without its leading "=" and surrounding blanks.
     */
    public static String getFormulaPureContent(String formula) {
        // A null formula counts as empty.
        if (formula == null) {
            return StringUtils.EMPTY;
        }
        String content = formula.trim();
        if (content.startsWith("=")) {
            content = content.substring(1).trim();
        }
        return content;
    }

    /**
     * For every call of the function named functionName (case ignored) in the formula, the value of
     * its argument at argumentIndex, where that argument is a constant; other calls are skipped.
     * A formula that does not parse gives an empty list.
     */
    public static List<String> fetchArgument(String formula, String functionName, int argumentIndex) {
        List<String> result = new ArrayList<>();
        String content = getFormulaPureContent(formula);
        // a quick test first: most formulas do not name the function at all
        if (StringUtils.isEmpty(content) || !content.toUpperCase().contains(functionName.toUpperCase())) {
            return result;
        }
        ReuseFormulaUtils.traverseFunctionCall(content, (FunctionCall functionCall) -> {
            // The substring test above also matches longer function names and plain text, so each
            // call's name is compared exactly here.
            if (!functionName.equalsIgnoreCase(functionCall.getName())) {
                return;
            }
            Node[] arguments = functionCall.getArguments();
            // A call with too few arguments, or a negative index, is skipped; the rest of the
            // formula is still read.
            if (arguments == null || argumentIndex < 0 || arguments.length <= argumentIndex) {
                return;
            }
            try {
                String value = ReuseFormulaUtils.getNodeContent(arguments[argumentIndex]);
                // A constant that reads as empty is not added.
                if (StringUtils.isNotEmpty(value)) {
                    result.add(value);
                }
            } catch (IllegalArgumentException ignore) {
                // the argument is not a constant (a cell reference, a parameter ...)
            }
        });
        return result;
    }
}
