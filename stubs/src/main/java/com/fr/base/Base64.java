/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.nio.charset.StandardCharsets;

/**
 * Standard base64; decoding also accepts the URL-safe alphabet and line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        String clean = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        return java.util.Base64.getDecoder().decode(clean.getBytes(StandardCharsets.US_ASCII));
    }
}
