/*
 * Walks a parsed formula and hands every reachable function call to a consumer; it also evaluates
 * a single syntax node to text. A Formula or string is parsed with a fresh Calculator, and the
 * tree is visited in pre-order, each call before its arguments. Descent follows only function-call
 * arguments and binary-expression operands.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.base.Formula;
import com.fr.parser.BinaryExpression;
import com.fr.parser.FunctionCall;
import com.fr.script.Calculator;
import com.fr.stable.script.Expression;
import com.fr.stable.script.Node;

import java.util.function.Consumer;

/**
 * 公式的工具类
 */
public class ReuseFormulaUtils {


    public static void traverseFunctionCall(Formula formula, Consumer<FunctionCall> functionCallConsumer) {
        traverseFunctionCall(formula.getPureContent(), functionCallConsumer);
    }

    public static void traverseFunctionCall(String formula, Consumer<FunctionCall> functionCallConsumer) {
        try {
            Calculator calculator = Calculator.createCalculator();

            Expression expression = calculator.parse(formula);
            traverseFunctionCall(expression, functionCallConsumer);
        } catch (Exception e) {
            // Parse failures are logged and swallowed, so in that case the consumer is never
            // called.
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

    public static void traverseFunctionCall(Node node, Consumer<FunctionCall> functionCallConsumer) {
        if (node instanceof Expression) {
            Expression expression = (Expression) node;
            // An Expression wrapper is replaced by its conditional expression before the type
            // checks below.
            node = expression.getConditionalExpression();
        }

        if (node instanceof FunctionCall) {
            FunctionCall functionCall = (FunctionCall) node;

            // For F(G(x)), the consumer receives F before G.
            functionCallConsumer.accept(functionCall);

            for (Node e : functionCall.getArguments()) {
                traverseFunctionCall(e, functionCallConsumer);
            }
        } else if (node instanceof BinaryExpression) {
            BinaryExpression expression = (BinaryExpression) node;
            for (Node e : expression.getNodes()) {
                traverseFunctionCall(e, functionCallConsumer);
            }
        }
    }

    public static String getNodeContent(Node node) {
        try {
            Calculator calculator = Calculator.createCalculator();

            Object result = calculator.evalValue(node);

            if (result == null) {
                // A null result is rethrown below as IllegalArgumentException, like every other
                // evaluation failure, so callers see only that one exception type.
                throw new NullPointerException("node value is null");
            }

            return result.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("node is not string", e);
        }
    }
}
