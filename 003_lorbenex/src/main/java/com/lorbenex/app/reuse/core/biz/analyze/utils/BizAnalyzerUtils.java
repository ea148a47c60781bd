/*
 * Turns a template link into a LinkItem by using the registered entity types and entity
 * converters.
 */
package com.lorbenex.app.reuse.core.biz.analyze.utils;

import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkItem;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.resource.ReuseTemplateConstants;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;

public class BizAnalyzerUtils {

    public static LinkItem resolveLink(String link) {
        // 移除查询参数
        link = ReuseFileUtils.removeQueryParam(link);
        // The entity type is chosen from the link's suffix. When no registered type matches, the
        // method returns null, so callers must check for null.
        BaseEntityType<?> resolve = ExtensionManager.ENTITY_TYPES.matchSuffix(link);
        if (resolve != null) {
            // The bean's path is the link joined under the reportlets folder, and the attribute
            // for the link-template key is set to true before conversion.
            BizEntityBean bean = new BizEntityBean(ReuseFileUtils.pathJoin("reportlets", link), resolve.type());
            bean.putAttr(ReuseTemplateConstants.ReuseFieldKeyConstants.LINK_TEMPLATE_KEY.toString(), true);
            return new LinkItem(ExtensionManager.ENTITY_CONVERTS.get(bean).convert(bean));
        }
        return null;
    }
}
