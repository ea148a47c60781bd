/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.exception;

/** An encrypted template could not be decrypted with the key given. */
public class DecryptTemplateException extends RuntimeException {

    public DecryptTemplateException(String message) {
        super(message);
    }
}
