/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

/**
 * A formula function: gets its argument nodes unevaluated and the calculator to evaluate them.
 */
public interface Function {

    void setCalculator(CalculatorProvider calculator);

    Object evalExpression(Node[] nodes) throws UtilEvalError;
}
