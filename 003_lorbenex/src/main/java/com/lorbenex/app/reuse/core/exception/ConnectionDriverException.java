/*
 * Builds a connection error from the localized Fine-Plugin_App_Reuse_Connection_Driver_Error text,
 * with the connection name filled in. The name is also kept on the base class. The category is
 * NOT_SUPPORT and the code is 91100002.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class ConnectionDriverException extends ConnectionRuntimeException{
    private static final long serialVersionUID = 1495857104835822165L;

    public ConnectionDriverException(String connectionName) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Connection_Driver_Error", new String[]{connectionName}), connectionName);
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }
    @Override
    public String errorCode() {
        return "91100002";
    }

}
