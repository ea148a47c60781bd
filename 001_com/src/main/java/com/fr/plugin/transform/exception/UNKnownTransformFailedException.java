/*
 * Catch-all localized transform failure that carries a caller-supplied message and the fixed error
 * code "72303000", with no rule keys.
 */
package com.fr.plugin.transform.exception;

import com.fr.intelligence.IntelligenceLocalizedException;

public class UNKnownTransformFailedException extends IntelligenceLocalizedException {

    public UNKnownTransformFailedException(String errMsg) {
        super(errMsg);
    }

    public String errorCode() {
        return "72303000";
    }
}
