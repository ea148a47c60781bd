/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;

import com.fr.stable.fun.Provider;

/**
 * A plug-in's display text for some of the host's named sites (web addresses the host knows).
 */
public abstract class AbstractSiteTransformer implements Provider {

    public static final String XML_TAG = "SiteTransformer";

    /**
     * Whether this transformer gives the text of the named site.
     */
    public abstract boolean match(String name);

    public abstract String transform();

    public String transform(String name) {
        return transform();
    }

    @Override
    public String mark4Provider() {
        return getClass().getName();
    }
}
