/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.script;


public class Calculator extends com.fr.stable.script.CalculatorProvider {

    /** Calculator attribute: the name of the report block being computed. */
    public static final String CURRENT_BLOCK_NAME = "CURRENT_BLOCK_NAME";
    public static com.fr.script.Calculator createCalculator() {
        return new com.fr.script.Calculator();
    }

    public void setAttribute(Object arg0, com.fr.data.TableDataSource arg1) {
        super.setAttribute(arg0, arg1);
    }

    private static final ThreadLocal<java.util.Map<String, Object>> SAVED_VARIABLES = ThreadLocal.withInitial(java.util.HashMap::new);
    private static final ThreadLocal<com.fr.stable.script.NameSpace> SAVED_NAME_SPACE = new ThreadLocal<com.fr.stable.script.NameSpace>();

    /** Variables saved for the calculations of the current thread (the request's servlet URL and the like). */
    public static java.util.Map<String, Object> getSavedVariables() {
        return SAVED_VARIABLES.get();
    }

    public static void setThreadSavedParameter(String name, Object value) {
        if (value == null) {
            SAVED_VARIABLES.get().remove(name);
        } else {
            SAVED_VARIABLES.get().put(name, value);
        }
    }

    /** A name space every calculation of the current thread sees; null clears it. */
    public static void putThreadSavedNameSpace(com.fr.stable.script.NameSpace nameSpace) {
        if (nameSpace == null) {
            SAVED_NAME_SPACE.remove();
        } else {
            SAVED_NAME_SPACE.set(nameSpace);
        }
    }

    public static com.fr.stable.script.NameSpace getThreadSavedNameSpace() {
        return SAVED_NAME_SPACE.get();
    }

    /**
     * The value of a parsed formula node: text constants directly, anything else computed.
     */
    public Object evalValue(com.fr.stable.script.Node node) throws com.fr.stable.UtilEvalError {
        if (node instanceof com.fr.stable.script.Expression) {
            return evalValue(((com.fr.stable.script.Expression) node).getConditionalExpression());
        }
        if (node instanceof com.fr.parser.ClosedExpression) {
            return evalValue(((com.fr.parser.ClosedExpression) node).getInner());
        }
        if (node instanceof com.fr.parser.StringLiteral) {
            return ((com.fr.parser.StringLiteral) node).getValue();
        }
        return eval(node);
    }
}
