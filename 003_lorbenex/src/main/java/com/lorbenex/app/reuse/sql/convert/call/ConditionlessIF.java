/*
 * Evaluates both branch arguments of an IF call and never evaluates the first node, collecting
 * every branch result into one MarkList. A branch result that is already a MarkList is flattened
 * in, so chained IFs give one flat list.
 */
package com.lorbenex.app.reuse.sql.convert.call;

import com.lorbenex.app.reuse.sql.convert.helper.MarkList;
import com.fr.function.IF;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

import java.util.List;

/**
 * 同 {@link IF}，只是会把整个条件表达式中的所有字段都解析出来
 *
 */
public class ConditionlessIF extends IF {
    @Override
    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        // With fewer than three nodes the call yields the error name and nothing is evaluated.
        if (nodes.length < 3) {
            return Primitive.ERROR_NAME;
        }
        CalculatorProvider c = getCalculatorProvider();
        if (c == null) {
            return Primitive.NULL;
        }
        // The result is a MarkList so that an enclosing ConditionlessIF flattens it: IF(c1, a,
        // IF(c2, b, d)) first gives [b, d] inside, then a is added, then [b, d] is added to it,
        // giving [a, b, d].
        List<Object> allBranch = new MarkList<>();
        Object trueEval = c.eval(nodes[1]);
        Object falseEval = c.eval(nodes[2]);
        if (trueEval instanceof MarkList) {
            allBranch.addAll((MarkList<Object>)trueEval);
        } else {
            allBranch.add(trueEval);
        }
        if (falseEval instanceof MarkList) {
            allBranch.addAll((MarkList<Object>)falseEval);
        } else {
            allBranch.add(falseEval);
        }
        return allBranch;
    }
}
