/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import com.fr.locale.InterProviderFactory;

/** The localized text of a key, from the registered locale bundles (the key itself when none has it). */
public class Inter {

    private Inter() {
    }

    public static String getLocText(String key) {
        return InterProviderFactory.getProvider().getLocText(key);
    }
}
