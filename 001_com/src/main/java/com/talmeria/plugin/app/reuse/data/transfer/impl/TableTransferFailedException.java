/*
 * Runtime error raised when copying a table's rows fails, reported as an error message with a
 * fixed error code. The constructor looks up localized text using the table's full name.
 */
package com.talmeria.plugin.app.reuse.data.transfer.impl;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.fr.locale.InterProviderFactory;

public class TableTransferFailedException extends ReuseRuntimeException {
    private static final long serialVersionUID = 4278492378827563000L;

    public TableTransferFailedException(String fullName) {
        InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Table_Transfer_Fail", fullName);
    }

    @Override
    public ErrorType errorType() {
        // Both overrides return constants, so every instance reports the same type and code
        // whatever table failed.
        return ErrorType.ERROR_MESSAGE;
    }

    @Override
    public String errorCode() {
        return "91200004";
    }
}
