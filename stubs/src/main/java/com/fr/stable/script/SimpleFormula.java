/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A small formula reader and evaluator: numbers, quoted text, names (looked up in the
 * calculator's name spaces), function calls, parentheses, + - * / and comparisons.
 */
public final class SimpleFormula {

    private SimpleFormula() {
    }

    public static Node parse(String text) throws UtilEvalError {
        String formula = text == null ? "" : text.trim();
        if (formula.startsWith("=")) {
            formula = formula.substring(1);
        }
        Reader reader = new Reader(formula);
        Node node = reader.comparison();
        reader.skipSpaces();
        if (!reader.atEnd()) {
            throw new UtilEvalError("unexpected text at " + reader.pos + " in " + formula);
        }
        return node;
    }

    /**
     * A constant.
     */
    public static final class Literal implements Node {
        final Object value;

        Literal(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * A name to be looked up.
     */
    public static final class Name implements Node {
        final String name;

        Name(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A function call with its unevaluated arguments.
     */
    public static final class Call implements Node {
        final String name;
        final Node[] arguments;

        Call(String name, Node[] arguments) {
            this.name = name;
            this.arguments = arguments;
        }
    }

    /**
     * A binary operation.
     */
    public static final class Operation implements Node {
        final String operator;
        final Node left;
        final Node right;

        Operation(String operator, Node left, Node right) {
            this.operator = operator;
            this.left = left;
            this.right = right;
        }
    }

    static Object operate(String operator, Object left, Object right) throws UtilEvalError {
        switch (operator) {
            case "&":
                return String.valueOf(left == null ? "" : left) + (right == null ? "" : right);
            case "=":
                return compare(left, right) == 0;
            case "<>":
            case "!=":
                return compare(left, right) != 0;
            case ">":
                return compare(left, right) > 0;
            case "<":
                return compare(left, right) < 0;
            case ">=":
                return compare(left, right) >= 0;
            case "<=":
                return compare(left, right) <= 0;
            default:
                break;
        }
        BigDecimal a = number(left);
        BigDecimal b = number(right);
        if (a == null || b == null) {
            if ("+".equals(operator)) {
                return String.valueOf(left == null ? "" : left) + (right == null ? "" : right);
            }
            throw new UtilEvalError("not a number: " + (a == null ? left : right));
        }
        switch (operator) {
            case "+":
                return simplify(a.add(b));
            case "-":
                return simplify(a.subtract(b));
            case "*":
                return simplify(a.multiply(b));
            case "/":
                if (b.signum() == 0) {
                    throw new UtilEvalError("division by zero");
                }
                return simplify(a.divide(b, 10, BigDecimal.ROUND_HALF_UP));
            default:
                throw new UtilEvalError("unknown operator " + operator);
        }
    }

    private static int compare(Object left, Object right) {
        BigDecimal a = number(left);
        BigDecimal b = number(right);
        if (a != null && b != null) {
            return a.compareTo(b);
        }
        return String.valueOf(left).compareTo(String.valueOf(right));
    }

    private static BigDecimal number(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static Object simplify(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        if (stripped.scale() <= 0 && stripped.abs().compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) < 0) {
            long asLong = stripped.longValue();
            if (asLong >= Integer.MIN_VALUE && asLong <= Integer.MAX_VALUE) {
                return (int) asLong;
            }
            return asLong;
        }
        return stripped.doubleValue();
    }

    private static final class Reader {
        private final String text;
        private int pos;

        Reader(String text) {
            this.text = text;
        }

        boolean atEnd() {
            return pos >= text.length();
        }

        void skipSpaces() {
            while (!atEnd() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        boolean take(String token) {
            skipSpaces();
            if (text.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        Node comparison() throws UtilEvalError {
            Node left = additive();
            for (String op : new String[]{"<>", "!=", ">=", "<=", "==", "=", ">", "<"}) {
                if (take(op)) {
                    return new Operation("==".equals(op) ? "=" : op, left, additive());
                }
            }
            return left;
        }

        Node additive() throws UtilEvalError {
            Node node = term();
            while (true) {
                if (take("+")) {
                    node = new Operation("+", node, term());
                } else if (take("-")) {
                    node = new Operation("-", node, term());
                } else if (take("&")) {
                    node = new Operation("&", node, term());
                } else {
                    return node;
                }
            }
        }

        Node term() throws UtilEvalError {
            Node node = unary();
            while (true) {
                if (take("*")) {
                    node = new Operation("*", node, unary());
                } else if (take("/")) {
                    node = new Operation("/", node, unary());
                } else {
                    return node;
                }
            }
        }

        Node unary() throws UtilEvalError {
            if (take("-")) {
                return new Operation("-", new Literal(0), primary());
            }
            return primary();
        }

        Node primary() throws UtilEvalError {
            skipSpaces();
            if (atEnd()) {
                throw new UtilEvalError("formula ends too early: " + text);
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                Node inner = comparison();
                if (!take(")")) {
                    throw new UtilEvalError("missing ) in " + text);
                }
                return inner;
            }
            if (c == '"' || c == '\'') {
                int end = text.indexOf(c, pos + 1);
                if (end < 0) {
                    throw new UtilEvalError("unclosed text in " + text);
                }
                String value = text.substring(pos + 1, end);
                pos = end + 1;
                return new Literal(value);
            }
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (!atEnd() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return new Literal(simplify(new BigDecimal(text.substring(start, pos))));
            }
            if (Character.isLetter(c) || c == '$' || c == '_') {
                int start = pos;
                pos++;
                while (!atEnd() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
                    pos++;
                }
                String name = text.substring(start, pos);
                if (take("(")) {
                    List<Node> arguments = new ArrayList<>();
                    if (!take(")")) {
                        do {
                            arguments.add(comparison());
                        } while (take(","));
                        if (!take(")")) {
                            throw new UtilEvalError("missing ) after arguments of " + name);
                        }
                    }
                    return new Call(name, arguments.toArray(new Node[0]));
                }
                if ("true".equalsIgnoreCase(name)) {
                    return new Literal(Boolean.TRUE);
                }
                if ("false".equalsIgnoreCase(name)) {
                    return new Literal(Boolean.FALSE);
                }
                return new Name(name);
            }
            throw new UtilEvalError("unexpected '" + c + "' in " + text);
        }
    }
}
