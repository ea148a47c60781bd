/*
 * Hooks around chart, element-case and controller computations. Every default simply runs the
 * supplied computation, so NO_OP changes nothing and implementers override only the steps they
 * need to wrap.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.base.chart.BaseChartPainter;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.page.PageSetProvider;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;

import java.awt.Dimension;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public interface ComputeLifecycleProcessor {

    /**
     * The default passes a null Dimension, leaving the size choice to the compute function.
     */
    default BaseChartPainter executeChartCompute(String widgetId, Function<Dimension, BaseChartPainter> compute) {
        return compute.apply(null);
    }

    default PageSetProvider executeElementCaseCompute(String widgetId, ElementCaseEditor elementCaseEditor, Supplier<PageSetProvider> compute) {
        return compute.get();
    }

    default Object executeControllerCompute(String computeKey, ThrowingSupplier<Object> compute) throws Exception {
        return compute.get();
    }

    default void complete() {

    }


    ComputeLifecycleProcessor NO_OP = new ComputeLifecycleProcessor() {
    };

    /**
     * Without session info, callers get NO_OP.
     */
    static ComputeLifecycleProcessor from(@Nullable DuchampSessionIDInfo sessionIDInfo) {
        return sessionIDInfo == null ? NO_OP : sessionIDInfo.getComputeLifecycleProcessor();
    }
}
