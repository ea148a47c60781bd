/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.utils;

import com.fr.base.BaseFormula;
import com.fr.stable.script.CalculatorProvider;

/** Evaluates formulas of a template. */
public class ScriptUtils {

    /** The formula's value in the calculator (its text with or without the leading "="); null when it has none or cannot be evaluated. */
    public static Object executeNormalFormula(CalculatorProvider calculator, BaseFormula formula) {
        if (formula == null || calculator == null) {
            return null;
        }
        String content = formula.getContent();
        if (content == null) {
            return null;
        }
        try {
            return calculator.eval(content.startsWith("=") ? content.substring(1) : content);
        } catch (com.fr.stable.UtilEvalError e) {
            return null;
        }
    }
}
