/*
 * Adapts a designer workbook (JWorkBook) to the provider contract, forwarding dependency lookups
 * and replacement to the CPT helpers in DesignReplaceUtils.
 */
package com.fr.plugin.wysiwyg.replace.impl;

import com.fr.design.mainframe.JWorkBook;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.util.DesignReplaceUtils;

import java.util.Map;
import java.util.Set;

/**
 * CPT替换
 */
public class CptReplaceProviderImpl extends AbstractReplaceProvider<JWorkBook> {
    @Override
    public Set<String> getDependenceFormulas(JWorkBook jWorkBook) {
        return DesignReplaceUtils.getCptDependenceFormulas(jWorkBook);
    }

    @Override
    public Set<String> getDependenceTables(JWorkBook jWorkBook) {
        return DesignReplaceUtils.getCptDependenceTables(jWorkBook);
    }

    /**
     * The helper works on the workbook passed in, and that same instance is returned rather than a
     * copy.
     */
    @Override
    public JWorkBook replace(JWorkBook jWorkBook, Map<String, TableReplacementEntity> replacement) {
        DesignReplaceUtils.replaceCpt(jWorkBook, replacement);
        return jWorkBook;
    }
}
