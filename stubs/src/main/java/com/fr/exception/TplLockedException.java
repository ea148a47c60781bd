/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.exception;

import com.fr.intelligence.IntelligenceException;

/** The template is locked by another designer. */
public class TplLockedException extends IntelligenceException {

    public TplLockedException() {
        super("template is locked by another user");
    }

    public String errorCode() {
        return "11300010";
    }
}
