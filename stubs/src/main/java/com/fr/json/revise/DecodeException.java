/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json.revise;

public class DecodeException extends RuntimeException {

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
