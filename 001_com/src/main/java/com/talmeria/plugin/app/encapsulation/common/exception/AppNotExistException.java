/*
 * Thrown when a requested application does not exist. It carries a localized message and reports
 * error code 1110009 through errorCode().
 */
package com.talmeria.plugin.app.encapsulation.common.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;
import com.talmeria.plugin.app.encapsulation.common.ErrorCodeConstants;

public class AppNotExistException extends IntelligenceRuntimeException {

    private static final long serialVersionUID = 150194195734216359L;

    public AppNotExistException() {
        // The localized text is fetched by key once, when the exception is constructed.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Encapsulation-App_Not_Exist"));
    }

    @Override
    public String errorCode() {
        return ErrorCodeConstants.APP_NOT_EXIST;
    }
}
