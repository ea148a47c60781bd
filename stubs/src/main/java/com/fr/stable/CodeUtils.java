/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public class CodeUtils {
    public static String cjkDecode(String arg0) {
        return null;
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
}
