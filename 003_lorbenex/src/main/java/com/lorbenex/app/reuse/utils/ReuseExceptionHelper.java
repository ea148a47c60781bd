/*
 * Converts the module's exceptions into ErrorItem records. Nested AggregationException trees are
 * flattened into one list, and any foreign Throwable is wrapped as an unknown error.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.bean.ErrorItem;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.exception.ReuseUnKnowException;

import java.util.ArrayList;
import java.util.List;

public class ReuseExceptionHelper {


    public static List<ErrorItem> getAllErrorItem(AggregationException aggregationException) {
        List<ErrorItem> items = new ArrayList<>();
        List<ReuseRuntimeException> subExceptions = aggregationException.getSubExceptions();
        for (ReuseRuntimeException e : subExceptions) {
            if (e instanceof AggregationException) {
                // Nested aggregations are expanded depth-first in place: an aggregate holding A,
                // then an aggregate of B and C, then D yields items A, B, C, D.
                items.addAll(getAllErrorItem((AggregationException) e));
            } else {
                items.add(new ErrorItem(e.errorCode(), e.errorType(), e.getMessage(), e.solution()));
            }
        }
        return items;
    }

    public static ErrorItem convertSingleExcetion(Throwable exception) {
        if (!(exception instanceof ReuseRuntimeException)) {
            // A non-module exception keeps only its message.
            exception = new ReuseUnKnowException(exception.getMessage());
        }
        ReuseRuntimeException ex = (ReuseRuntimeException) exception;
        return new ErrorItem(ex.errorCode(), ex.errorType(), ex.getMessage(), ex.solution());
    }
}
