/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.locale;

/**
 * Hands out the one host locale text provider.
 */
public final class InterProviderFactory {

    private static final InterProvider PROVIDER = new InterProvider();

    private InterProviderFactory() {
    }

    public static InterProvider getProvider() {
        return PROVIDER;
    }
}
