/*
 * Missing-information exception that reports the key "datasetParams" together with whatever info
 * object the caller attached.
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.LackNeccesaryInfoException;

public class LackTableDataParamsException extends LackNeccesaryInfoException {
    private final Object info;

    public LackTableDataParamsException(Object info) {
        this.info = info;
    }

    public String key() {
        return "datasetParams";
    }

    public Object info() {
        return info;
    }
}
