/*
 * Reports templates that block an export, using a localized message, type NOT_SUPPORT and code
 * "91100008".
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.fr.locale.InterProviderFactory;

import java.util.Set;

public class EncryptTemplateExportException extends ReuseRuntimeException {

    private static final long serialVersionUID = 5759440318366463514L;

    public EncryptTemplateExportException(Set<String> templates) {
        // The set goes into the localized text as its toString form, for example "[a, b]" for a
        // HashSet. A null set throws NullPointerException here.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_Reuse_Encrypt_Template_Export_Error", templates.toString()));
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }

    @Override
    public String errorCode() {
        return "91100008";
    }
}
