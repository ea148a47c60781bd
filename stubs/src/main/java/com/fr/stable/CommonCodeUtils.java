/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CommonCodeUtils {

    private CommonCodeUtils() {
    }

    /**
     * Encodes as the browser's encodeURIComponent does (UTF-8; letters, digits and -_.!~*'() kept).
     */
    public static String encodeURIComponent(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8")
                    .replace("+", "%20").replace("%21", "!").replace("%27", "'")
                    .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
