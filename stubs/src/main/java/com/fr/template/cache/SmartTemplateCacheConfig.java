/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.template.cache;

/** Whether read templates are kept in the smart cache (system property fvs.smart.cache, default true). */
public class SmartTemplateCacheConfig {

    private static final SmartTemplateCacheConfig INSTANCE = new SmartTemplateCacheConfig();

    public static SmartTemplateCacheConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnable() {
        return Boolean.parseBoolean(System.getProperty("fvs.smart.cache", "true"));
    }
}
