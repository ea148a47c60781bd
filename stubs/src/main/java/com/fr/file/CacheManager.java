/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

/** Template cache settings: always reload templates when system property fvs.always.reload is true. */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getProviderInstance() {
        return INSTANCE;
    }

    public boolean isAlwaysReloadTpl() {
        return Boolean.getBoolean("fvs.always.reload");
    }
}
