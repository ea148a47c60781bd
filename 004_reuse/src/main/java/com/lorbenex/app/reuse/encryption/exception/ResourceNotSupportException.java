/*
 * Unchecked exception with error code "500" and a localized fixed message.
 * ResourceTypeManager.parseResourceType throws it when no type matches a path.
 */
package com.lorbenex.app.reuse.encryption.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;

public class ResourceNotSupportException extends IntelligenceRuntimeException {

    private static final long serialVersionUID = -8302209668307776179L;

    @Override
    public String errorCode() {
        return "500";
    }

    public ResourceNotSupportException() {
        super(InterProviderFactory.getProvider().getLocText("resource not support."));
    }

}
