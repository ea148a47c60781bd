/*
 * Gives AggregationException its own type and changes nothing. It keeps the inherited list
 * handling, message, category and empty code.
 */
package com.lorbenex.app.reuse.core.exception;

import java.util.List;

public class BizImporterCheckException extends AggregationException {

    public BizImporterCheckException() {

    }

    public BizImporterCheckException(List<ReuseRuntimeException> exceptions) {
        super(exceptions);
    }
}
