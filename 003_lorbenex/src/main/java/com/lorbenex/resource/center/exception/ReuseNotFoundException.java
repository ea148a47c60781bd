/*
 * Runtime error with no message of its own; only the error code is overridden.
 */
package com.lorbenex.resource.center.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class ReuseNotFoundException extends IntelligenceRuntimeException {

    @Override
    public String errorCode() {
        return "72300001";
    }
}
