/*
 * Finds an identifier for a template file by trying three sources in order: a fork id read
 * reflectively from a "ForkIdAttrMark" mark, the file's template id, then a "TemplateIdAttMark"
 * mark. The first non-empty value wins.
 */
package com.lorbenex.app.reuse.fr.utils;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.base.io.IOFile;
import com.fr.base.iofile.attr.TemplateIdAttrMark;
import com.fr.invoke.Reflect;
import com.fr.invoke.ReflectException;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.IOFileAttrMark;

public class ForkIdUtils {
    public static boolean supportForkIdAttr(IOFile ioFile) {
        try {
            // Reports support only when reflection can load the ForkIdAttrMark class.
            Reflect.on("com.fr.base.iofile.attr.ForkIdAttrMark").get();
            return true;
        } catch (ReflectException e) {
            return false;
        }
    }

    public static String getForkId(IOFile ioFile) {
        String forkId = "";
        try {
            IOFileAttrMark attrMark = ioFile.getAttrMark("ForkIdAttrMark");
            // Called reflectively. Any throwable here is logged at debug level and leaves forkId
            // empty for the fallbacks below.
            forkId = Reflect.on(attrMark).call("getForkId").get();
        } catch (Throwable e) {
            AppReuseLogger.getLogger().debug("forkId get failed", e);
        }
        if (StringUtils.isEmpty(forkId)) {
            forkId = ioFile.getTemplateID();
        }

        if (StringUtils.isEmpty(forkId)) {
            //兼容使用了TemplateIdAttMark标记的场景
            TemplateIdAttrMark attrMark = (TemplateIdAttrMark) ioFile.getAttrMark("TemplateIdAttMark");
            if (attrMark != null) {
                forkId = attrMark.getTemplateId();
            }
        }
        return forkId;
    }
}
