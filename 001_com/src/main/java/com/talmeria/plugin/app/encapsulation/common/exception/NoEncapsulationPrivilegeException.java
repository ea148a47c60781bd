/*
 * Thrown when the user lacks the privilege to manage application encapsulation. It carries a
 * localized message and reports error code 1110001.
 */
package com.talmeria.plugin.app.encapsulation.common.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;
import com.talmeria.plugin.app.encapsulation.common.ErrorCodeConstants;

public class NoEncapsulationPrivilegeException extends IntelligenceRuntimeException {

    private static final long serialVersionUID = 2563326636215110525L;

    public NoEncapsulationPrivilegeException() {
        // The message text comes from the locale provider by key when the exception is created.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Encapsulation-No_Encapsulation_Privilege="));
    }

    @Override
    public String errorCode() {
        return ErrorCodeConstants.NO_ENCAPSULATION_PRIVILEGE;
    }
}
