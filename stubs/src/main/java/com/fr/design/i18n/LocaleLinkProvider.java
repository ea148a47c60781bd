/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.i18n;

import com.fr.locale.InterProviderFactory;

/** Links that differ by locale (help pages, sign-in pages), looked up by key in the locale texts. */
public class LocaleLinkProvider {

    private static final LocaleLinkProvider INSTANCE = new LocaleLinkProvider();

    public static LocaleLinkProvider getInstance() {
        return INSTANCE;
    }

    /** The link of the key; the default when no locale text defines it. */
    public String getLink(String key, String defaultLink) {
        String text = InterProviderFactory.getProvider().getLocText(key);
        return text == null || text.equals(key) ? defaultLink : text;
    }
}
