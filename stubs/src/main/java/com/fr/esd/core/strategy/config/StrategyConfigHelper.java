/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.esd.core.strategy.config;

/** The global data cache strategy: on when system property fvs.data.cache is true. */
public class StrategyConfigHelper {

    public static StrategyConfig getGlobalStrategyConfig() {
        return new StrategyConfig("", false, Boolean.getBoolean("fvs.data.cache"));
    }
}
