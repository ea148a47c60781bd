/*
 * Plugin-wide configuration loaded through ConfigContext, at present a single boolean flag,
 * fixArabic4Geoland, which defaults to false. The getter and setter go through the Conf holder, so
 * values are read from and written to the configuration store rather than a plain field.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

/**
 * Configuration of Big Screen Charts.
 */
public class BigScreenChartConfig extends DefaultConfiguration {
    /**
     * Filled from ConfigContext on the first getInstance call and reused afterwards.
     */
    private static BigScreenChartConfig bigScreenChartConfig = null;

    public static BigScreenChartConfig getInstance() {
        if (bigScreenChartConfig == null) {
            bigScreenChartConfig = ConfigContext.getConfigInstance(BigScreenChartConfig.class);
        }
        return bigScreenChartConfig;
    }

    @Identifier("fixArabic4Geoland")
    private Conf<Boolean> fixArabic4Geoland = Holders.simple(false);

    public boolean getFixArabic4Geoland() {
        return fixArabic4Geoland.get();
    }

    public void setFixArabic4Geoland(boolean fixArabic4Geoland) {
        this.fixArabic4Geoland.set(fixArabic4Geoland);
    }
}
