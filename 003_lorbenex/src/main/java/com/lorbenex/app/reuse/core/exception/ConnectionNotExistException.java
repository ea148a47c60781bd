/*
 * Builds a connection error from the localized Fine-Plugin_App_Reuse_Connection_Not_Exist text.
 * The category is NOT_SUPPORT and the code is 91100004.
 */
package com.lorbenex.app.reuse.core.exception;

import com.fr.locale.InterProviderFactory;

public class ConnectionNotExistException extends ConnectionRuntimeException{
    private static final long serialVersionUID = -4632720611220903392L;

    /**
     * The argument fills the text as one value and is also stored as the connection name, even if
     * it holds several names.
     */
    public ConnectionNotExistException(String connectionNames) {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Reuse_Connection_Not_Exist", new String[]{connectionNames}), connectionNames);
    }
    @Override

    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }
    @Override
    public String errorCode() {
        return "91100004";
    }

}
