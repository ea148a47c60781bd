/*
 * Runs the inherited FVS replacement, then the optional dataset replacer chosen for the FVS entity
 * type, then the FVS attribute-mark replacer. Last, it makes sure the imported file carries a
 * resource-center mark.
 */
package com.talmeria.plugin.app.reuse.extension;

import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.consanguinity.app.ResourceCenterAttrMark;
import com.fr.base.io.IOFile;
import com.fr.stable.fun.IOFileAttrMark;
import com.talmeria.plugin.app.reuse.core.biz.fvs.FVSInnerImporter;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.extension.replace.dataset.ReplacerChooser;
import com.talmeria.plugin.app.reuse.extension.replace.mark.FVSAttrMarkReplacer;

public class FVSInnerImportExtension extends FVSInnerImporter {
    @Override
    protected void doReplace(ReplaceContext ctx) {
        super.doReplace(ctx);
        ReplacerChooser.getDatasetReplacer(FVSEntityType.INSTANCE, ctx)
                .ifPresent(r -> r.replace(ctx));
        FVSAttrMarkReplacer.INSTANCE.replace(ctx);
        addResourceCenterMark(ctx);
    }

    /**
     * Looks the mark up on the context's file by the "ResourceCenter" key and adds a new
     * ResourceCenterAttrMark only when that lookup returns null.
     */
    private static void addResourceCenterMark(ReplaceContext ctx){
        IOFile file = ctx.getIoFile();
        IOFileAttrMark mark = file.getAttrMark("ResourceCenter");
        // 仅在尚无该标记时添加，不覆盖已有标记
        if(mark == null) {
            file.addAttrMark(new ResourceCenterAttrMark());
        }

    }

}
