/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;


public class CalculatorProvider {

    /**
     * Name spaces, the one pushed last asked first.
     */
    private final java.util.Deque<NameSpace> nameSpaces = new java.util.ArrayDeque<>();

    /**
     * Evaluates a formula text; null when it cannot be evaluated.
     */
    public Object eval(String arg0) {
        try {
            return evalValue(arg0);
        } catch (com.fr.stable.UtilEvalError e) {
            return null;
        }
    }

    public void pushNameSpace(NameSpace nameSpace) {
        if (nameSpace != null) {
            nameSpaces.push(nameSpace);
        }
    }

    public void removeNameSpace(NameSpace nameSpace) {
        nameSpaces.remove(nameSpace);
    }

    public Object evalValue(String formula) throws com.fr.stable.UtilEvalError {
        return eval(SimpleFormula.parse(formula));
    }

    public Object evalValue(com.fr.stable.FormulaProvider formula) throws com.fr.stable.UtilEvalError {
        return formula == null ? null : evalValue(String.valueOf(formula));
    }

    /**
     * The value of a variable from the name spaces; null when none knows it.
     */
    public Object resolveVariable(Object var) {
        for (NameSpace nameSpace : nameSpaces) {
            Object value = nameSpace.getVariable(var, this);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * The function of a name from the name spaces, or the built-in IF.
     */
    public Function resolveMethod(Object name) {
        for (NameSpace nameSpace : nameSpaces) {
            Function function = nameSpace.getMethod(name, this);
            if (function != null) {
                return function;
            }
        }
        if (name != null && "if".equalsIgnoreCase(name.toString())) {
            return new com.fr.function.IF();
        }
        return null;
    }

    public Object eval(Node node) throws com.fr.stable.UtilEvalError {
        if (node == null) {
            return null;
        }
        if (node instanceof SimpleFormula.Literal) {
            return ((SimpleFormula.Literal) node).value;
        }
        if (node instanceof SimpleFormula.Name) {
            return resolveVariable(((SimpleFormula.Name) node).name);
        }
        if (node instanceof SimpleFormula.Operation) {
            SimpleFormula.Operation operation = (SimpleFormula.Operation) node;
            return SimpleFormula.operate(operation.operator, eval(operation.left), eval(operation.right));
        }
        if (node instanceof SimpleFormula.Call) {
            SimpleFormula.Call call = (SimpleFormula.Call) node;
            Function function = resolveMethod(call.name);
            if (function == null) {
                throw new com.fr.stable.UtilEvalError("unknown function " + call.name);
            }
            function.setCalculator(this);
            return function.evalExpression(call.arguments);
        }
        throw new com.fr.stable.UtilEvalError("cannot evaluate " + node);
    }
}
