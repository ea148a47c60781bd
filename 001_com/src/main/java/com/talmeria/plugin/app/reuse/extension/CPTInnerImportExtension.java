/*
 * Extends the inherited CPT replacement step so that, once it finishes, a dataset replacer chosen
 * for the CPT entity type runs if one exists, then the CPT attribute-mark replacer runs, all on
 * one shared replace context.
 */
package com.talmeria.plugin.app.reuse.extension;

import com.lorbenex.app.reuse.fr.biz.CPTInnerImporter;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.talmeria.plugin.app.reuse.extension.replace.dataset.ReplacerChooser;
import com.talmeria.plugin.app.reuse.extension.replace.mark.CPTAttMarkReplacer;

public class CPTInnerImportExtension extends CPTInnerImporter {

    @Override
    protected void doReplace(ReplaceContext replaceContext) {
        super.doReplace(replaceContext);
        ReplacerChooser.getDatasetReplacer(CPTEntityType.INSTANCE, replaceContext)
                .ifPresent(r -> r.replace(replaceContext));
        CPTAttMarkReplacer.INSTANCE.replace(replaceContext);

    }
}
