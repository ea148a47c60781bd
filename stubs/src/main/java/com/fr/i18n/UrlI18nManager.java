/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.i18n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Help links by key; a key without a registered link gives an empty text. */
public class UrlI18nManager {

    private static final UrlI18nManager INSTANCE = new UrlI18nManager();

    private final Map<String, String> urls = new ConcurrentHashMap<String, String>();

    public static UrlI18nManager getInstance() {
        return INSTANCE;
    }

    public void addUrl(String key, String url) {
        urls.put(key, url);
    }

    public String getI18nUrl(String key) {
        String url = key == null ? null : urls.get(key);
        return url == null ? "" : url;
    }
}
