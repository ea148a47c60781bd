/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.io;

import java.io.InputStream;

/**
 * Template encryption settings. Templates here are stored plain: nothing is encrypted, and the
 * encryption key of the designer counts as valid only when it is not empty.
 */
public class XMLEncryptUtils {

    private XMLEncryptUtils() {
    }

    /** Whether templates are saved encrypted; never in the stand-in. */
    public static boolean isCptEncoded() {
        return false;
    }

    public static boolean checkVaild(String key) {
        return key != null && !key.trim().isEmpty();
    }

    /** The plain stream of a template stream; plain templates are returned as they are. */
    public static InputStream decodeInputStream(InputStream in) {
        return in;
    }
}
