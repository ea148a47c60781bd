/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.utils;

/**
 * The standard Base64 coders.
 */
public final class Base64 {

    private Base64() {
    }

    public static java.util.Base64.Decoder getDecoder() {
        return java.util.Base64.getDecoder();
    }

    public static java.util.Base64.Encoder getEncoder() {
        return java.util.Base64.getEncoder();
    }
}
