/*
 * Namespace that sends any function name equal to "if", ignoring case, to one ConditionlessIF
 * instance kept in a field, so both branches get evaluated. Every other name goes to the parent
 * lookup.
 */
package com.lorbenex.app.reuse.sql.convert.ns;

import com.lorbenex.app.reuse.sql.convert.call.ConditionlessIF;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;

/**
 * 用于转化sql时，使用到的命名空间，目前只覆盖 if 表达式，使其不进行短路判断。
 *
 */
public class SqlConversionNamespace extends AbstractNameSpace {

    private final ConditionlessIF conditionlessIf = new ConditionlessIF();

    @Override
    public Function getMethod(Object o, CalculatorProvider calculatorProvider) {
        // A null name skips the check and goes straight to the parent lookup.
        if (o != null && "if".equalsIgnoreCase(o.toString())) {

            return conditionlessIf;
        }
        return super.getMethod(o, calculatorProvider);
    }
}
