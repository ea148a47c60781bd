/*
 * Reports a failed table creation by putting the full table name into a localized message, classed
 * ERROR_MESSAGE with code "91200003".
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.fr.locale.InterProviderFactory;

public class TableCreateFailedException extends ReuseRuntimeException {

    private static final long serialVersionUID = -5917868514810542817L;

    public TableCreateFailedException(String fullName) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Table_Create_Fail", fullName));
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.ERROR_MESSAGE;
    }

    @Override
    public String errorCode() {
        return "91200003";
    }
}
