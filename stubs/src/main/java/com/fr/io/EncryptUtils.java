/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io;

import java.io.InputStream;

/**
 * File encryption. Files here are stored plain, so a plain stream is returned as it is.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static InputStream decodeInputStream(InputStream in) {
        return in;
    }
}
