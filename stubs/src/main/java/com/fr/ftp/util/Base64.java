/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.ftp.util;

/** Base64 coding of the standard alphabet. */
public class Base64 {

    private Base64() {
    }

    public static byte[] decodeBase64(String text) {
        return text == null ? new byte[0] : java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encodeBase64String(byte[] data) {
        return data == null ? "" : java.util.Base64.getEncoder().encodeToString(data);
    }
}
