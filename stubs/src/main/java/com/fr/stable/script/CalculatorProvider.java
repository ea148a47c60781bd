/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;


public class CalculatorProvider {

    /**
     * Name spaces, the one pushed last asked first.
     */
    private final java.util.Deque<NameSpace> nameSpaces = new java.util.ArrayDeque<>();

    /**
     * Evaluates a formula text.
     */
    public Object eval(String arg0) throws com.fr.stable.UtilEvalError {
        return evalValue(arg0);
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
        if (var != null && variables.containsKey(var.toString())) {
            return variables.get(var.toString());
        }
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
        // Only IF is built in here. The host's calculator also resolves its own library of formula
        // functions, such as SUM, without any name space pushed.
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

    private final java.util.Map<Object, Object> attributes = new java.util.concurrent.ConcurrentHashMap<Object, Object>();
    private final java.util.Map<String, Object> variables = new java.util.concurrent.ConcurrentHashMap<String, Object>();

    /** An attribute of this calculation (template, widget, processors...), or null. */
    /** This calculator as the concrete calculator it is. */
    public CalculatorProvider asInstance() {
        return this;
    }

    public Object getAttribute(Object key) {
        return key == null ? null : attributes.get(key);
    }

    /** Sets an attribute; a null value removes it. */
    public void setAttribute(Object key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public void removeAttribute(Object key) {
        if (key != null) {
            attributes.remove(key);
        }
    }

    /** Sets a variable formulas of this calculator can read by name; a null value removes it. */
    public void set(String name, Object value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }

    /** A variable set with set(name, value), or null. */
    public Object get(String name) {
        return name == null ? null : variables.get(name);
    }

    /**
     * Parses a formula text ("=" in front or not) into an expression: texts become StringLiteral,
     * names Ambiguity, calls FunctionCall, operations BinaryExpression.
     */
    public Expression parse(String text) throws com.fr.third.antlr.ANTLRException {
        try {
            return new Expression(toParserNode(SimpleFormula.parse(text)));
        } catch (com.fr.stable.UtilEvalError e) {
            throw new com.fr.third.antlr.ANTLRException(e.getMessage());
        }
    }

    private static Node toParserNode(Node node) {
        if (node instanceof SimpleFormula.Literal) {
            Object value = ((SimpleFormula.Literal) node).value;
            return value instanceof String ? new com.fr.parser.StringLiteral((String) value) : node;
        }
        if (node instanceof SimpleFormula.Name) {
            return new com.fr.parser.Ambiguity(((SimpleFormula.Name) node).name);
        }
        if (node instanceof SimpleFormula.Call) {
            SimpleFormula.Call call = (SimpleFormula.Call) node;
            Node[] args = new Node[call.arguments.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = toParserNode(call.arguments[i]);
            }
            return new com.fr.parser.FunctionCall(call.name, args);
        }
        if (node instanceof SimpleFormula.Operation) {
            SimpleFormula.Operation op = (SimpleFormula.Operation) node;
            return new com.fr.parser.BinaryExpression(new Node[]{toParserNode(op.left), toParserNode(op.right)}, new String[]{op.operator});
        }
        return node;
    }
}
