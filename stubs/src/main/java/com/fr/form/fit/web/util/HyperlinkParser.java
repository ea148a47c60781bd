/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.web.util;

/** Which provider gives hyperlinks their extra parameters; the default one unless a plug-in sets another. */
public class HyperlinkParser {

    private static final HyperlinkExtendParameterProvider DEFAULT = new HyperlinkExtendParameterProvider.DefaultHyperlinkExtendParameterProvider();

    private static volatile HyperlinkExtendParameterProvider provider = DEFAULT;

    public static void setExtendParameterProvider(HyperlinkExtendParameterProvider p) {
        provider = p == null ? DEFAULT : p;
    }

    public static void resetExtendParameterProvider() {
        provider = DEFAULT;
    }

    public static HyperlinkExtendParameterProvider getExtendParameterProvider() {
        return provider;
    }
}
