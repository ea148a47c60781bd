/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io;

import java.io.InputStream;

/**
 * Transparent file encryption of the resource store. Nothing is encrypted here, so a stream is
 * returned as it is.
 */
public final class FineEncryptUtils {

    private FineEncryptUtils() {
    }

    public static InputStream decode(InputStream in) {
        return in;
    }

    public static InputStream encode(InputStream in) {
        return in;
    }
}
