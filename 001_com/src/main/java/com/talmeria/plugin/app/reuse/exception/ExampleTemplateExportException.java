/*
 * Reports templates that cannot be exported, built from a names string, with type NOT_SUPPORT and
 * code "91100010".
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.fr.locale.InterProviderFactory;

public class ExampleTemplateExportException extends ReuseRuntimeException {

    private static final long serialVersionUID = -5272270323772261227L;

    public ExampleTemplateExportException(String tplNames) {
        // tplNames is passed as one argument, so callers must join several names into it
        // themselves.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_Reuse_Example_Tpl_Export_Error", tplNames));
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }

    @Override
    public String errorCode() {
        return "91100010";
    }
}
