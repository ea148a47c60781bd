/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.session;

import com.fr.intelligence.IntelligenceRuntimeException;

/** A request named a session that is no longer alive; the code tells why. */
public class TimeoutSessionException extends IntelligenceRuntimeException {

    private final String code;
    private final String reason;

    public TimeoutSessionException(String code, String reason) {
        super(reason);
        this.code = code;
        this.reason = reason;
    }

    public String errorCode() {
        return code;
    }

    public String errorReason() {
        return reason;
    }

    @Override
    public String toString() {
        return code + ": " + reason;
    }
}
