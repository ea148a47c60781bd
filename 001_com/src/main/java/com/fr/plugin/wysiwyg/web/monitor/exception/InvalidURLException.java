/*
 * Runtime exception with the fixed message "url is invalid: empty" and the fixed error code
 * 72200201.
 */
package com.fr.plugin.wysiwyg.web.monitor.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class InvalidURLException extends IntelligenceRuntimeException {
    public InvalidURLException() {
        super("url is invalid: empty");
    }

    @Override
    public String errorCode() {
        return "72200201";
    }
}
