/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

/** The template file does not exist. */
public class TemplateFileNotFoundException extends IntelligenceRuntimeException {

    public TemplateFileNotFoundException(String message) {
        super(message);
    }

    public String errorCode() {
        return "11300003";
    }
}
