/*
 * Reuse runtime exception with a fixed localized message, classed as SYSTEM_TIP with code
 * "91400002".
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.fr.locale.InterProviderFactory;

public class AuthorizationPluginNotInstallException extends ReuseRuntimeException {

    @Override
    public ErrorType errorType() {
        return ErrorType.SYSTEM_TIP;
    }

    @Override
    public String errorCode() {
        return "91400002";
    }

    public AuthorizationPluginNotInstallException() {
        // The localized text is looked up once, when the exception is constructed.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_Reuse_Not_Install_Authorization_Plugin"));
    }

}
