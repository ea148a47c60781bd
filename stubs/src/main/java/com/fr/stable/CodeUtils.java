/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public class CodeUtils {
    /**
     * The text with each "[hex]" code (as cjkEncode writes a non-ASCII character, e.g. "[5546]")
     * turned back into its character; other text is kept as it is. Null for null.
     */
    public static String cjkDecode(String arg0) {
        if (arg0 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(arg0.length());
        int i = 0;
        while (i < arg0.length()) {
            char c = arg0.charAt(i);
            int end = c == '[' ? arg0.indexOf(']', i) : -1;
            if (end > i + 1 && end - i <= 5 && arg0.substring(i + 1, end).matches("[0-9a-fA-F]+")) {
                sb.append((char) Integer.parseInt(arg0.substring(i + 1, end), 16));
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /** The text with &amp;, &lt;, &gt;, quotes and apostrophes written as HTML entities. */
    public static String htmlEncode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The hex digest of the text followed by the salt, with the named algorithm (e.g. "MD5").
     */
    public static String md5Encode(String text, String salt, String algorithm) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
            String input = (text == null ? "" : text) + (salt == null ? "" : salt);
            byte[] bytes = digest.digest(input.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
