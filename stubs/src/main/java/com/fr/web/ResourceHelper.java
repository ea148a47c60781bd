/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

import com.fr.json.JSONObject;

import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The versions of the server's js and css (for cache busting; system property fvs.resource.version,
 * default the start time) and the locale texts the pages get, from the registered bundles.
 */
public class ResourceHelper {

    private static final String START_VERSION = String.valueOf(System.currentTimeMillis());
    private static final List<String> BUNDLES = new CopyOnWriteArrayList<String>();

    public static String getJsVersion() {
        return System.getProperty("fvs.resource.version", START_VERSION);
    }

    public static String getCssVersion() {
        return System.getProperty("fvs.resource.version", START_VERSION);
    }

    /** Registers a locale bundle (base name, as for ResourceBundle.getBundle) whose texts the pages get. */
    public static void addLocaleBundle(String baseName) {
        if (baseName != null && !BUNDLES.contains(baseName)) {
            BUNDLES.add(baseName);
        }
    }

    /** Puts every text of the registered bundles for the locale into the object, by key. */
    public static void mixLocaleData(Locale locale, JSONObject jo) {
        for (String baseName : BUNDLES) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale);
                Enumeration<String> keys = bundle.getKeys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    jo.put(key, bundle.getString(key));
                }
            } catch (MissingResourceException ignore) {
                // a bundle without this locale adds nothing
            }
        }
    }
}
