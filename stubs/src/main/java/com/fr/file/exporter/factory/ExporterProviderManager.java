/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file.exporter.factory;

import com.fr.io.exporter.AbstractDesignExporterProvider;
import com.fr.io.exporter.ExporterKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The exporter provider of each template kind. */
public class ExporterProviderManager {

    private static final Map<ExporterKey, AbstractDesignExporterProvider<?>> PROVIDERS = new ConcurrentHashMap<ExporterKey, AbstractDesignExporterProvider<?>>();

    public static void register(ExporterKey key, AbstractDesignExporterProvider<?> provider) {
        PROVIDERS.put(key, provider);
    }

    public static void remove(ExporterKey key) {
        PROVIDERS.remove(key);
    }

    public static AbstractDesignExporterProvider<?> getProvider(ExporterKey key) {
        return PROVIDERS.get(key);
    }
}
