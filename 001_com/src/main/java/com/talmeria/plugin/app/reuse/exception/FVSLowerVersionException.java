/*
 * Fixed localized tip raised as SYSTEM_TIP with code "91400001". Its only constructor takes no
 * arguments.
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.fr.locale.InterProviderFactory;

public class FVSLowerVersionException extends ReuseRuntimeException {

    public FVSLowerVersionException() {
        super(InterProviderFactory.getProvider().getLocText("Fine-Plugin_Reuse_Fvs_Lower_Version_Tip"));
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.SYSTEM_TIP;
    }

    @Override
    public String errorCode() {
        return "91400001";
    }
}
