/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.function;

import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;

/**
 * IF(condition, whenTrue, whenFalse): only the chosen branch is evaluated.
 */
public class IF implements Function {

    private CalculatorProvider calculator;

    @Override
    public void setCalculator(CalculatorProvider calculator) {
        this.calculator = calculator;
    }

    public CalculatorProvider getCalculatorProvider() {
        return calculator;
    }

    @Override
    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        if (nodes.length < 2) {
            return Primitive.ERROR_NAME;
        }
        CalculatorProvider c = getCalculatorProvider();
        if (c == null) {
            return Primitive.NULL;
        }
        if (isTrue(c.eval(nodes[0]))) {
            return c.eval(nodes[1]);
        }
        return nodes.length > 2 ? c.eval(nodes[2]) : Boolean.FALSE;
    }

    private static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && value != Primitive.NULL && "true".equalsIgnoreCase(value.toString());
    }
}
