/*
 * Adapts a Formula to the provider contract: table dependencies come from parsing its content
 * text, and replacement is delegated to DesignReplaceUtils.
 */
package com.fr.plugin.wysiwyg.replace.impl;

import com.fr.base.Formula;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.util.DesignReplaceUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 公式的替换工具
 */
public class FormulaReplaceProviderImpl extends AbstractReplaceProvider<Formula> {
    /**
     * A formula reports no formula dependencies of its own; the result is always an immutable
     * empty set.
     */
    @Override
    public Set<String> getDependenceFormulas(Formula formula) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getDependenceTables(Formula formula) {
        return DesignReplaceUtils.getFormulaDependenceTables(formula.getContent());
    }

    @Override
    public Formula replace(Formula formula, Map<String, TableReplacementEntity> replacement) {
        DesignReplaceUtils.replaceFormula(formula, replacement);
        return formula;
    }
}
