/*
 * A static facade over the ReplaceProviderFactory singleton. Each call looks up the provider for a
 * ReplaceKey and delegates dependency lookup or replacement to it. On top of that it collects
 * tables referenced both directly and through formulas. It also replaces a target only when one of
 * those tables is a key of the replacement map.
 */
package com.fr.plugin.wysiwyg.replace;

import com.fr.base.Formula;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.replace.factory.ReplaceKey;
import com.fr.plugin.wysiwyg.replace.factory.ReplaceProviderFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReplaceHelper {

    private static ReplaceProviderFactory getFactory() {
        return ReplaceProviderFactory.getInstance();
    }

    public static <T> Set<String> getDependenceTables(ReplaceKey key, T target) {
        return getFactory().getReplaceProvider(key).getDependenceTables(target);
    }

    public static <T> Set<String> getDependenceFormulas(ReplaceKey key, T target) {
        return getFactory().getReplaceProvider(key).getDependenceFormulas(target);
    }

    /**
     * Copies the provider's table set into a new HashSet, then adds the tables of each non-empty
     * formula through the FORMULA provider. Unlike the design helper, it does not require a
     * leading "=".
     */
    public static <T> Set<String> getDependenceTablesIncludeInFormula(ReplaceKey key, T target) {
        Set<String> dependenceTables = new HashSet<>(getDependenceTables(key, target));
        Set<String> dependenceFormulas = getDependenceFormulas(key, target);
        for (String dependenceFormula : dependenceFormulas) {
            if (StringUtils.isNotEmpty(dependenceFormula)) {
                dependenceTables.addAll(getDependenceTables(ReplaceObjKey.FORMULA, new Formula(dependenceFormula)));
            }
        }
        return dependenceTables;
    }

    public static <T> T replace(ReplaceKey key, T target, Map<String, TableReplacementEntity> replacement) {
        return getFactory().<T>getReplaceProvider(key).replace(target, replacement);
    }

    /**
     * Returns (true, replaced object) when a replacement applies, otherwise (false, the untouched
     * target).
     */
    public static <T> Pair<Boolean, T> checkIfNeedReplace(ReplaceKey key, T target, Map<String, TableReplacementEntity> replacement) {
        if (needReplace(key, target, replacement)) {
            return new Pair<>(Boolean.TRUE, replace(key, target, replacement));
        } else {
            return new Pair<>(Boolean.FALSE, target);
        }
    }

    /**
     * The bound method reference computes the dependency set once, then tests each replacement key
     * against it. An empty replacement map always yields false.
     */
    public static <T> boolean needReplace(ReplaceKey key, T target, Map<String, TableReplacementEntity> replacement) {
        return replacement.keySet().stream()
                .anyMatch(getDependenceTablesIncludeInFormula(key, target)::contains);
    }
}
