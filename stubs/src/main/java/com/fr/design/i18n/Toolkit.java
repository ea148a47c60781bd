/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.i18n;

import com.fr.locale.InterProviderFactory;

import java.text.MessageFormat;

/** The designer's locale texts. */
public class Toolkit {

    private Toolkit() {
    }

    public static String i18nText(String key) {
        return InterProviderFactory.getProvider().getLocText(key);
    }

    /** The text of the key with "{0}", "{1}"... filled in from the arguments. */
    public static String i18nText(String key, Object... args) {
        String text = i18nText(key);
        if (args == null || args.length == 0 || text == null) {
            return text;
        }
        try {
            return MessageFormat.format(text.replace("'", "''"), args);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
