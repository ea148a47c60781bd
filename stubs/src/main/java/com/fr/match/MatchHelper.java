/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.match;

import java.util.Locale;

/**
 * Keyword search on names.
 */
public final class MatchHelper {

    private MatchHelper() {
    }

    /**
     * An empty keyword matches everything; otherwise the name must contain the keyword, ignoring
     * case and surrounding blanks.
     */
    public static boolean isMatch(String name, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        if (name == null) {
            return false;
        }
        return name.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }
}
