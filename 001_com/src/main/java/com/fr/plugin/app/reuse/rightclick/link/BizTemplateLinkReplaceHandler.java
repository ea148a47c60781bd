/*
 * Link-replacement handler reached through the shared INSTANCE, as AppDirLinkReplaceTask does;
 * prepare registers the three inner replacers through the base handler's register method.
 */
package com.fr.plugin.app.reuse.rightclick.link;

import com.fr.plugin.app.reuse.rightclick.link.replace.CPTLinkInnerReplacer;
import com.fr.plugin.app.reuse.rightclick.link.replace.FRMLinkInnerReplacer;
import com.fr.plugin.app.reuse.rightclick.link.replace.FVSLinkInnerReplacer;
import com.talmeria.plugin.app.reuse.core.biz.handler.BaseAppShareBizHandler;

public class BizTemplateLinkReplaceHandler extends BaseAppShareBizHandler {

    public static BizTemplateLinkReplaceHandler INSTANCE = new BizTemplateLinkReplaceHandler();

    @Override
    public void prepare() {
        register(new CPTLinkInnerReplacer());
        register(new FRMLinkInnerReplacer());
        register(new FVSLinkInnerReplacer());
    }
}
