/*
 * Decorates a calculator generator so each non-null calculator it produces is remembered, letting
 * release later free the live data models those calculators hold. releaseCal tries the library's
 * release call first. If that throws anything, it falls back to clearing by hand the cached model
 * map stored under the live result-set key.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.base.SynchronizedLiveDataModelUtils;
import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;
import com.fr.stable.script.CalculatorKey;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CalculatorGeneratorWrapper implements AbstractComputeAttribute.CalculatorGenerator {

    private final AbstractComputeAttribute.CalculatorGenerator generator;
    /**
     * A synchronized list, so concurrent generate calls can add to it.
     */
    private List<CalculatorProvider> calculatorList = Collections.synchronizedList(new ArrayList<>());

    public CalculatorGeneratorWrapper(@NotNull AbstractComputeAttribute.CalculatorGenerator generator) {
        this.generator = generator;
    }

    @Override
    public Calculator generate() {
        Calculator calculator = generator.generate();
        //记录，用来做对应清理
        if (calculator != null) {
            calculatorList.add(calculator);
        }
        return calculator;
    }

    /**
     * 释放与执行过程中创建的资源
     */
    public void release() {
        // A throwable from any calculator ends the loop and is ignored; the list is then cleared
        // and set to null.
        if (!calculatorList.isEmpty()) {
            try {
                for (CalculatorProvider calculator : calculatorList) {
                    releaseCal(calculator);
                }
            } catch (Throwable ignore) {
            }
        }
        calculatorList.clear();
        calculatorList = null;
    }

    public static void releaseCal(CalculatorProvider calculator) {
        if (calculator == null) {
            return;
        }
        try {
            SynchronizedLiveDataModelUtils.releaseLiveRs(calculator);
        } catch (Throwable throwable) {
            releaseLiveRs4OldJar(calculator);
        }
    }

    public static void releaseLiveRs4OldJar(CalculatorProvider ca) {
        clearCacheDataModelInCa(ca, SynchronizedLiveDataModelUtils.CUR_LIVE_RS);
    }

    /**
     * Releases each DataModel value in the map stored under calculatorKey, logging failures and
     * moving on, then empties the map; values that are not DataModel are simply dropped by the
     * clear.
     */
    public static void clearCacheDataModelInCa(CalculatorProvider ca, CalculatorKey calculatorKey) {
        if (ca == null) {
            return;
        }

        Map<Object, Object> liveDataModelMap = (Map<Object, Object>) ca.getAttribute(calculatorKey);
        if (liveDataModelMap != null) {
            for (Object modelKey : liveDataModelMap.keySet()) {
                Object modelValue = liveDataModelMap.get(modelKey);
                if (modelValue instanceof DataModel) {
                    try {
                        ((DataModel) modelValue).release();
                    } catch (Exception e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
            }
            liveDataModelMap.clear();
        }

    }
}
