/*
 * Reports a failed connection test for a named connection, using the localized
 * Fine-Plugin_App_Reuse_Connection_Test_Error text. The category is NOT_SUPPORT and the code is
 * 91100003.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class TestConnectionException extends ConnectionRuntimeException{
    private static final long serialVersionUID = 1125810478474155810L;

    /**
     * The same name fills the message and is stored for getConnectionName.
     */
    public TestConnectionException(String connectionName) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Connection_Test_Error", new String[]{connectionName}), connectionName);
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }
    @Override
    public String errorCode() {
        return "91100003";
    }

}
