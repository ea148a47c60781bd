/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The languages the server offers, each with its display name.
 */
public class SupportLocale {

    private static final SupportLocale INSTANCE = new SupportLocale();

    private final Map<Locale, String> localeMap = new LinkedHashMap<>();

    private SupportLocale() {
        localeMap.put(Locale.CHINA, "中文");
        localeMap.put(Locale.US, "English");
    }

    public static SupportLocale getInstance() {
        return INSTANCE;
    }

    public Map<Locale, String> getLocaleMap() {
        return localeMap;
    }
}
