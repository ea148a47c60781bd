/*
 * Adds or removes one fixed locale resource path with the global locale provider; calls should
 * come in pairs.
 */
package com.lorbenex.app.reuse.locale;

import com.fr.locale.InterProviderFactory;

public class LocaleResource {
    private static final String URI = "com/lorbenex/app/reuse/locale/base";

    public static void register() {
        InterProviderFactory.getProvider().addResource(URI);
    }

    public static void unregister() {
        InterProviderFactory.getProvider().removeResource(URI);
    }
}
