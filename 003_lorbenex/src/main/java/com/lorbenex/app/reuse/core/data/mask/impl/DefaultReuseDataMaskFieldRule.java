/*
 * Applies one field's masking rule to column values in two phases. prepare feeds numeric values
 * into a slice summary for as long as the preparer reports that it needs data. convert first has
 * the preparer await completion with that summary, then runs the executor on the unwrapped value.
 * The executor's result replaces the value only when it holds exactly one element.
 */
package com.lorbenex.app.reuse.core.data.mask.impl;

import com.lorbenex.app.reuse.core.data.ReuseDataUtils;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskFieldRule;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.DataSliceInfo;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.RuleExecutor;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.prepare.RulePreparer;
import com.fr.cbb.dialect.type.value.Type;
import com.fr.third.guava.collect.Sets;

import java.util.List;

public class DefaultReuseDataMaskFieldRule implements ReuseDataMaskFieldRule {
    private final RuleExecutor ruleExecutor;
    private final DataSliceInfo dataSliceInfo;
    private final RulePreparer rulePreparer;

    public DefaultReuseDataMaskFieldRule(RuleExecutor ruleExecutor) {
        this.ruleExecutor = ruleExecutor;
        // The preparer takes the executor's prepare() result and a reference to its
        // completePrepare method, so prepare() is called once per field rule, at construction.
        this.rulePreparer = new RulePreparer(ruleExecutor.prepare(), ruleExecutor::completePrepare);
        this.dataSliceInfo = DataSliceInfo.create();
    }

    @Override
    public void prepare(ReuseColumnValue valueWrapper) {
        if (rulePreparer.needPrepare()) {
            try {
                // Only INT, LONG and DOUBLE columns contribute; a String raw value of such a
                // column is parsed as a double, e.g. "12.5" appends 12.5, and raw values of other
                // classes are skipped.
                if (isDigest(valueWrapper)) {
                    Object rawData = valueWrapper.unWrap();
                    if (rawData instanceof Number) {
                        dataSliceInfo.append((Number) rawData);
                    } else if (rawData instanceof String) {
                        Double ret = Double.parseDouble((String) rawData);
                        dataSliceInfo.append(ret);
                    }
                }
            } catch (Exception e) {
                // A parse failure such as "abc" is only logged and the value is left out of the
                // slice, so prepare never throws.
                AppReuseLogger.getLogger().error(e, "occur error when prepare");
            }
        }
    }

    private boolean isDigest(ReuseColumnValue valueWrapper) {
        // A new set is built on each call.
        return Sets.newHashSet(Type.INT, Type.LONG, Type.DOUBLE).contains(valueWrapper.getType());
    }

    @Override
    public ReuseColumnValue convert(ReuseColumnValue valueWrapper) {
        if (ruleExecutor == null) {
            return valueWrapper;
        }

        // While preparation is not marked complete, the collected slice is passed to
        // awaitPrepreComplete before any value is converted.
        if (!rulePreparer.prepareComplete()) {
            rulePreparer.awaitPrepreComplete(dataSliceInfo);
        }

        return doConvert(valueWrapper);
    }

    private ReuseColumnValue doConvert(ReuseColumnValue valueWrapper) {
        List<Object> invoke = ruleExecutor.invoke(valueWrapper.unWrap());
        if (invoke == null) {
            return valueWrapper;
        }
        // Only a single-element result is rewrapped; a null, empty or multi-element result, e.g. a
        // two-element list, returns the input wrapper unchanged.
        if (invoke.size() == 1) {
            return ReuseDataUtils.wrapColumn(invoke.get(0));
        }
        return valueWrapper;
    }
}
