/*
 * Unchecked exception for a failed resource encryption, reporting error code "500" and a message
 * localized from a fixed text. The second constructor also keeps the underlying cause.
 */
package com.lorbenex.app.reuse.encryption.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;

public class ResourceEncryptFailException extends IntelligenceRuntimeException {
    private static final long serialVersionUID = 6136588473899107228L;

    @Override
    public String errorCode() {
        return "500";
    }

    public ResourceEncryptFailException() {
        super(InterProviderFactory.getProvider().getLocText("resource encryption failed."));
    }

    public ResourceEncryptFailException(Throwable cause) {
        super(InterProviderFactory.getProvider().getLocText("resource encryption failed."), cause);
    }

}
