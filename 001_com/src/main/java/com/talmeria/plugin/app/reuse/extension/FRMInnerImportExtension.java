/*
 * Follows the same order for FRM files: the inherited replacement runs first, then the optional
 * dataset replacer chosen for the FRM entity type, then the FRM attribute-mark replacer, all on
 * one context.
 */
package com.talmeria.plugin.app.reuse.extension;

import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.frm.biz.FRMInnerImporter;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.talmeria.plugin.app.reuse.extension.replace.dataset.ReplacerChooser;
import com.talmeria.plugin.app.reuse.extension.replace.mark.FRMAttrMarkReplacer;

public class FRMInnerImportExtension extends FRMInnerImporter {
    @Override
    protected void doReplace(ReplaceContext ctx) {
        super.doReplace(ctx);
        ReplacerChooser.getDatasetReplacer(FRMEntityType.INSTANCE, ctx)
                .ifPresent(r -> r.replace(ctx));
        FRMAttrMarkReplacer.INSTANCE.replace(ctx);

    }
}
