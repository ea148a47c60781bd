/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * A formula: its text with the leading "=".
 */
public interface FormulaProvider {

    String getContent();

    /** The parameters ("$name") the formula refers to, each once, in order. */
    default String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        java.util.Set<String> parameters = new java.util.LinkedHashSet<String>();
        String content = getContent();
        if (content != null) {
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\$[\\p{L}_][\\p{L}\\p{N}_]*").matcher(content);
            while (matcher.find()) {
                parameters.add(matcher.group());
            }
        }
        return parameters.toArray(new String[0]);
    }

    /** Computes the formula with the name spaces of the calculator. */
    default Object eval(com.fr.stable.script.CalculatorProvider calculator) throws UtilEvalError {
        return calculator.evalValue(this);
    }
}
