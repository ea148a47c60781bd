/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Which of the fonts a template uses the server does not have. */
public class FontHelper {

    /** The names of the fonts the server does not have, in the order given. */
    public static Set<String> checkFont(List<com.fr.general.FRFont> fonts) {
        Set<String> available = new HashSet<String>();
        try {
            for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
                available.add(family.toLowerCase(Locale.ROOT));
            }
        } catch (Throwable e) {
            // no font system (headless without fonts): every font counts as missing
        }
        available.addAll(Arrays.asList("serif", "sansserif", "monospaced", "dialog", "dialoginput"));
        Set<String> missing = new LinkedHashSet<String>();
        if (fonts != null) {
            for (com.fr.general.FRFont font : fonts) {
                String name = font == null ? null : font.getName();
                if (name != null && !available.contains(name.toLowerCase(Locale.ROOT))) {
                    missing.add(name);
                }
            }
        }
        return missing;
    }
}
