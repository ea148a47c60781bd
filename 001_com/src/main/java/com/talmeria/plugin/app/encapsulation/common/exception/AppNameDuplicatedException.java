/*
 * Thrown when an application name is already in use. The message is a localized text looked up by
 * key, and errorCode() returns 1110000.
 */
package com.talmeria.plugin.app.encapsulation.common.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.locale.InterProviderFactory;
import com.talmeria.plugin.app.encapsulation.common.ErrorCodeConstants;

public class AppNameDuplicatedException extends IntelligenceRuntimeException {
    private static final long serialVersionUID = -2860878653567306236L;

    public AppNameDuplicatedException() {
        // The message is resolved through the locale provider when the exception is constructed,
        // so it follows the provider's current locale.
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_App_Encapsulation-App_Name_Cannot_Duplicate"));
    }

    @Override
    public String errorCode() {
        return ErrorCodeConstants.APP_NAME_DUPLICATED;
    }
}
