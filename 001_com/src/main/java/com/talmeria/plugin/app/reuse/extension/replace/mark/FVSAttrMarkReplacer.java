/*
 * Gives a copied template new identity marks by changing the IOFile object in the ReplaceContext
 * instead of its text. replace remaps the fork id only when a ForkIdMappingBean is present, then
 * sets a new random template id on the file.
 */
package com.talmeria.plugin.app.reuse.extension.replace.mark;

import com.lorbenex.app.reuse.fr.bean.ForkIdMappingBean;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.biz.replace.Replacer;
import com.lorbenex.app.reuse.fr.utils.ForkIdUtils;
import com.fr.base.io.IOFile;
import com.fr.base.iofile.attr.ForkIdAttrMark;
import com.fr.base.iofile.attr.TemplateIdAttrMark;
import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FVSAttrMarkReplacer implements Replacer {

    public static final FVSAttrMarkReplacer INSTANCE = new FVSAttrMarkReplacer();

    @Override
    public void replace(ReplaceContext replaceContext) {
        ForkIdMappingBean mappingBean = replaceContext.getField(ForkIdMappingBean.KEY);
        if (mappingBean != null) {
            Map<String, String> forkIdMap = new HashMap<>();
            forkIdMap.put(mappingBean.getOriginId(), mappingBean.getForkId());
            replaceForkId(replaceContext, forkIdMap);
        }
        replaceTemplateId(replaceContext);
    }

    private void replaceForkId(ReplaceContext replaceContext, Map<String, String> forkIdMaps) {
        IOFile ioFile = replaceContext.getIoFile();
        if (ForkIdUtils.supportForkIdAttr(ioFile)) {
            String forkId = ForkIdUtils.getForkId(ioFile);
            // There is no fallback as in the text replacer: a new mark is added only when the
            // file's current fork id equals the bean's origin id, otherwise the fork id stays as
            // it is.
            if (StringUtils.isNotEmpty(forkId) && forkIdMaps.containsKey(forkId)) {
                ioFile.addAttrMark(new ForkIdAttrMark(forkIdMaps.get(forkId)));
            }
        }
    }

    private void replaceTemplateId(ReplaceContext replaceContext) {
        IOFile ioFile = replaceContext.getIoFile();
        // One UUID goes to both the template id and its attribute mark, so the two stay equal.
        String templateId = UUID.randomUUID().toString();
        ioFile.setTemplateID(templateId);
        ioFile.addAttrMark(new TemplateIdAttrMark(templateId));
    }
}
