/*
 * Result of a reuse check: a success flag fixed at construction, a canceled flag, and an error
 * list that only grows. Static factories cover success, cancel, and failure built from an error
 * list, an exception, or a single code, type, message and solution. An AggregationException yields
 * one item per sub-exception. Any other exception goes through ReuseRuntimeException.fromException
 * and yields one item.
 */
package com.fr.plugin.app.reuse.export.bean;

import com.lorbenex.app.reuse.bean.ErrorItem;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ReuseCheckResultBean {

    private final boolean success;
    /**
     * The list is never replaced, only appended to, so getErrorList returns the live list.
     */
    private List<ErrorItem> errorList = new ArrayList<>();

    private boolean canceled;

    public static ReuseCheckResultBean success() {
        return new ReuseCheckResultBean(true).cancel(false);
    }

    public static ReuseCheckResultBean cancel() {
        return new ReuseCheckResultBean(false).cancel(true);
    }

    public static ReuseCheckResultBean fail(List<ErrorItem> errorList) {
        return new ReuseCheckResultBean(false).cancel(false).errorList(errorList);
    }

    public static ReuseCheckResultBean fail(Exception exception) {
        if (exception instanceof AggregationException) {
            // This branch never calls cancel(false); canceled still ends false because that is the
            // field default.
            return new ReuseCheckResultBean(false).errorList(((AggregationException) exception).getSubExceptions()
                    .stream().map(e -> new ErrorItem(e.errorCode(), e.errorType(), e.getMessage(), e.solution()))
                    .collect(Collectors.toList()));
        } else {
            ReuseRuntimeException e = ReuseRuntimeException.fromException(exception);
            return fail(e.errorCode(), e.errorType(), e.getMessage(), e.solution());
        }
    }

    public static ReuseCheckResultBean fail(String errorCode,
                                            ReuseRuntimeException.ErrorType errorType,
                                            String errorMessage,
                                            String solution) {
        return new ReuseCheckResultBean(false).cancel(false)
                .errorList(new ArrayList<>(Collections.singletonList(new ErrorItem(errorCode, errorType, errorMessage, solution))));
    }

    public ReuseCheckResultBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<ErrorItem> getErrorList() {
        return errorList;
    }

    /**
     * Appends instead of replacing, so two calls keep both batches; a null argument makes addAll
     * throw.
     */
    public ReuseCheckResultBean errorList(List<ErrorItem> items) {
        this.errorList.addAll(items);
        return this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public ReuseCheckResultBean cancel(boolean cancel) {
        this.canceled = cancel;
        return this;
    }
}
