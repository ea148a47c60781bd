/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelligence;

/**
 * An error whose message is a locale key.
 */
public class IntelligenceLocalizedException extends RuntimeException {

    public IntelligenceLocalizedException(String localeKey) {
        super(localeKey);
    }

    public IntelligenceLocalizedException(String localeKey, Throwable cause) {
        super(localeKey, cause);
    }

    public String errorCode() {
        return "";
    }
}
