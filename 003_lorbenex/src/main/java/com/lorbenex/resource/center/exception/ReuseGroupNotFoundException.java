/*
 * Runtime error telling the caller the group no longer exists and to refresh; it carries a fixed
 * error code.
 */
package com.lorbenex.resource.center.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

public class ReuseGroupNotFoundException extends IntelligenceRuntimeException {

    public ReuseGroupNotFoundException() {
        super("group not exist, refresh to get latest resources");
    }

    @Override
    public String errorCode() {
        return "72300004";
    }
}
