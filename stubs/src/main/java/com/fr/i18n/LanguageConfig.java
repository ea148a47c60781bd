/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.i18n;

import com.fr.general.GeneralContext;

import java.util.Locale;

/** The platform's language: the server's locale. */
public class LanguageConfig {

    private static final LanguageConfig INSTANCE = new LanguageConfig();

    public static LanguageConfig getInstance() {
        return INSTANCE;
    }

    public Locale getLocale() {
        return GeneralContext.getLocale();
    }
}
