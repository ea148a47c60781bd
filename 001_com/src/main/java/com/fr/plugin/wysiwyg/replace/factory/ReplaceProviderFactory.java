/*
 * Lazily built singleton registry that maps keys to replacement providers. The constructor
 * registers the five built-in providers, and callers can add or overwrite entries by key and fetch
 * them with a type they choose.
 */
package com.fr.plugin.wysiwyg.replace.factory;

import com.fr.plugin.wysiwyg.replace.api.ReplaceProvider;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.replace.impl.ChartReplaceProviderImpl;
import com.fr.plugin.wysiwyg.replace.impl.ComputeAttributeReplaceProviderImpl;
import com.fr.plugin.wysiwyg.replace.impl.CptReplaceProviderImpl;
import com.fr.plugin.wysiwyg.replace.impl.ECReplaceProviderImpl;
import com.fr.plugin.wysiwyg.replace.impl.FormulaReplaceProviderImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替换数据集的工厂
 */
public class ReplaceProviderFactory {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ReplaceProviderFactory instance;

    public static ReplaceProviderFactory getInstance() {
        if (null == instance) {
            synchronized (ReplaceProviderFactory.class) {
                if (null == instance) {
                    instance = new ReplaceProviderFactory();
                }
            }
        }
        return instance;
    }

    private final Map<ReplaceKey, ReplaceProvider<?>> replaceProviderMap = new ConcurrentHashMap<>();

    private ReplaceProviderFactory() {
        init();
    }

    private void init() {
        this.registerReplacementProvider(ReplaceObjKey.COMPUTE, new ComputeAttributeReplaceProviderImpl());
        this.registerReplacementProvider(ReplaceObjKey.CHART, new ChartReplaceProviderImpl());
        this.registerReplacementProvider(ReplaceObjKey.EC, new ECReplaceProviderImpl());
        this.registerReplacementProvider(ReplaceObjKey.FORMULA, new FormulaReplaceProviderImpl());
        this.registerReplacementProvider(ReplaceObjKey.J_WORK_BOOK, new CptReplaceProviderImpl());
    }

    /**
     * Put replaces any provider already stored under an equal key; enum keys are singletons, so
     * registering under one overrides the built-in provider.
     */
    public <T> void registerReplacementProvider(ReplaceKey key, ReplaceProvider<T> provider) {
        this.replaceProviderMap.put(key, provider);
    }

    /**
     * The cast is unchecked: the caller's T is not verified, so a mismatched type only fails where
     * the target is used, and an unregistered key yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> ReplaceProvider<T>  getReplaceProvider(ReplaceKey key) {
        return (ReplaceProvider<T>) this.replaceProviderMap.get(key);
    }

}
