/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.match;

import java.util.Locale;

/**
 * Scores how well a text matches a search pattern: 0 for no match, higher for better matches
 * (the whole text, then a prefix, then any part, then the pattern's characters in order).
 */
public class WholeMatcher {

    public double scoreMatch(String text, String pattern) {
        if (text == null || pattern == null || pattern.isEmpty()) {
            return 0;
        }
        String t = text.toLowerCase(Locale.ROOT);
        String p = pattern.toLowerCase(Locale.ROOT);
        if (t.equals(p)) {
            return 1.0;
        }
        if (t.startsWith(p)) {
            return 0.75 + 0.2 * p.length() / t.length();
        }
        int index = t.indexOf(p);
        if (index >= 0) {
            return 0.5 + 0.2 * p.length() / t.length();
        }
        int from = 0;
        for (int i = 0; i < p.length(); i++) {
            from = t.indexOf(p.charAt(i), from);
            if (from < 0) {
                return 0;
            }
            from++;
        }
        return 0.25 * p.length() / t.length();
    }
}
