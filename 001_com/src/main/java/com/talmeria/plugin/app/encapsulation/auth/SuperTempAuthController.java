/*
 * Controller that grants everything: doesUserHasAuthority always returns true, and child listings
 * skip all permission filtering. They apply only the keyword cap and, when there is no key, add
 * ancestors.
 */
package com.talmeria.plugin.app.encapsulation.auth;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.stable.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuperTempAuthController extends AbstractTempAuthController{
    public static final SuperTempAuthController KEY = new SuperTempAuthController();
    private SuperTempAuthController() {}
    @Override
    public boolean doesUserHasAuthority(String userId, String templatePath, AuthorityType type) throws Exception {
        return true;
    }

    @Override
    public List<FileNodeBean> getReportTplAuthChildNodes(String currentUserId, String parentPath, String key) throws Exception {
        // Filled by getTemplateIds and then used to turn ids back into beans.
        Map<String, FileNodeBean> fileNodeBeanIDCache = new HashMap<>();
        Set<String> ids = getTemplateIds(parentPath, key, fileNodeBeanIDCache);
        // Returns early when the listing found nothing, before any keyword filtering or sorting.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        return getAllFileNodeWithParentIfNeed(filterByKeyword(ids, key), fileNodeBeanIDCache, StringUtils.isEmpty(key));
    }


}
