/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelligence;

/**
 * An exception that tells its error code and a reason text (a locale key or plain message).
 */
public interface IntelligenceExceptionDetector {

    String errorCode();

    String errorReason();
}
