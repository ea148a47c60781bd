/*
 * Adapts element case editors to the provider contract by forwarding formula and table lookups and
 * replacement to the element case helpers in DesignReplaceUtils.
 */
package com.fr.plugin.wysiwyg.replace.impl;

import com.fr.form.ui.ElementCaseEditor;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.util.DesignReplaceUtils;

import java.util.Map;
import java.util.Set;

/**
 * 表单替换工具类
 */
public class ECReplaceProviderImpl extends AbstractReplaceProvider<ElementCaseEditor> {
    @Override
    public Set<String> getDependenceFormulas(ElementCaseEditor elementCaseEditor) {
        return DesignReplaceUtils.getElementCaseDependenceFormulas(elementCaseEditor);
    }

    @Override
    public Set<String> getDependenceTables(ElementCaseEditor elementCaseEditor) {
        return DesignReplaceUtils.getElementCaseDependenceTables(elementCaseEditor);
    }

    /**
     * Replacement acts on the given editor; the helper's outcome is not returned, only the same
     * editor instance, so callers keep using their own reference.
     */
    @Override
    public ElementCaseEditor replace(ElementCaseEditor elementCaseEditor, Map<String, TableReplacementEntity> replacement) {
        DesignReplaceUtils.replaceElementCase(elementCaseEditor, replacement);
        return elementCaseEditor;
    }
}
