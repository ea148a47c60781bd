/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.filter;

import com.fr.stable.Filter;

/**
 * Accepts file names except hidden ones (starting with ".") and system leftovers such as
 * "Thumbs.db" and "desktop.ini".
 */
public class IgnoredFileFilter implements Filter<String> {

    @Override
    public boolean accept(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        String simple = name.replace('\\', '/');
        simple = simple.substring(simple.lastIndexOf('/') + 1);
        return !simple.startsWith(".")
                && !"Thumbs.db".equalsIgnoreCase(simple)
                && !"desktop.ini".equalsIgnoreCase(simple);
    }
}
