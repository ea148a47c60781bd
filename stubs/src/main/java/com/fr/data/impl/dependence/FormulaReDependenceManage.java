/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl.dependence;

import com.fr.parser.Ambiguity;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.stable.script.Tiny;
import com.fr.stable.script.TinyHunter;

import java.util.LinkedHashSet;
import java.util.Set;

/** What a formula depends on: the names (parameters, cells, data sets) it reads, in first-seen order. */
public class FormulaReDependenceManage {

    private static final FormulaReDependenceManage INSTANCE = new FormulaReDependenceManage();

    public static FormulaReDependenceManage getInstance() {
        return INSTANCE;
    }

    public String[] dependenceByExpression(Expression expression, CalculatorProvider calculator) {
        if (expression == null) {
            return new String[0];
        }
        final Set<String> names = new LinkedHashSet<String>();
        expression.traversal4Tiny(new TinyHunter() {
            @Override
            public void hunter4Tiny(Tiny tiny) {
                if (tiny instanceof Ambiguity) {
                    names.add(tiny.getStatement());
                }
            }
        });
        return names.toArray(new String[0]);
    }
}
