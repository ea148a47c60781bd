/*
 * Authority controller for ordinary users: single-template checks go to
 * TemplateAuthorityController. A child listing starts from every id getTemplateIds finds and
 * narrows them in order: by remote-design authority, then by the user's own role grants when the
 * configured auth type is role privilege, then by keyword. The surviving beans come back sorted,
 * with ancestors when there is no keyword, and in role mode those outside the user's grants are
 * marked without privilege.
 */
package com.talmeria.plugin.app.encapsulation.auth;

import com.fr.decision.authority.AuthorityContext;
import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.base.constant.type.authority.AuthorizeAuthorityType;
import com.fr.decision.authority.controller.TemplateAuthorityController;
import com.fr.decision.config.TemplateAuthConfig;
import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.decision.webservice.impl.template.RolePrivilegeTemplateAuthType;
import com.fr.file.filetree.FileNode;
import com.fr.report.data.RemoteDesignAuthority;
import com.fr.report.util.RemoteDesignAuthHelper;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.web.service.RemoteDesignAuthorityDataService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonTempAuthController extends AbstractTempAuthController{
    /**
     * Single shared instance; the constructor is private.
     */
    public static final CommonTempAuthController KEY = new CommonTempAuthController();
    private CommonTempAuthController() {}
    @Override
    public boolean doesUserHasAuthority(String userId, String templatePath, AuthorityType type) throws Exception {
        return ((TemplateAuthorityController) AuthorityContext.getInstance().getAuthorityController(TemplateAuthorityController.class))
                .doesUserHaveAuthority(userId, templatePath, type);

    }

    @Override
    public List<FileNodeBean> getReportTplAuthChildNodes(String currentUserId, String parentPath, String key) throws Exception {
        // This root goes to getReportTplNodes for the per-user role calculation, while
        // getTemplateIds builds its own tree.
        AuthorityTreeNode root = new AuthorityTreeNode("reportlets");

        // Filled by getTemplateIds and then used to look up the bean for each id.
        Map<String, FileNodeBean> fileNodeBeanIDCache = new HashMap<>();

        Set<String> ids = getTemplateIds(parentPath, key, fileNodeBeanIDCache);
        return getReportTplNodes(ids, currentUserId, key, root, fileNodeBeanIDCache);
    }

    private List<FileNodeBean> getReportTplNodes(Set<String> roleAuthIds, String userid, String keyword, AuthorityTreeNode tplAuthRoot, Map<String, FileNodeBean> fileNodeBeanIDCache) throws Exception {
        Set<String> allAuthorizedIds = new HashSet<>();
        // An empty listing returns an empty list before the remote-design service is queried.
        if (CollectionUtils.isEmpty(roleAuthIds)) {
            return Collections.emptyList();
        }
        // 1. 根据远程设计的授权路径过滤掉没有权限的节点
        Set<String> remoteAuthorizedIds = new HashSet<>();
        List<RemoteDesignAuthority> remoteAuthorities = RemoteDesignAuthorityDataService.getInstance().getAuthorities(userid);

        for (String id : roleAuthIds) {
            // Each id came from this map's values, so the lookup finds a bean.
            FileNodeBean bean = fileNodeBeanIDCache.get(id);
            FileNode fileNode = new FileNode(StableUtils.pathJoin("reportlets", bean.getId()), bean.getIsParent());
            // An id is dropped only when both checks fail: filterAuth on its FileNode and
            // hasAuthority against the user's remote-design grants.
            if (!RemoteDesignAuthHelper.filterAuth(fileNode) && !RemoteDesignAuthHelper.hasAuthority(fileNode, remoteAuthorities)) {
                continue;
            }
            remoteAuthorizedIds.add(id);
        }

        // Narrows roleAuthIds in place, so from here on it holds only remote-authorized ids.
        roleAuthIds.retainAll(remoteAuthorizedIds);

        // 2. 如果模板为角色授权，再按用户的授权结果过滤
        boolean roleAuth = TemplateAuthConfig.getInstance().getTempAuthType() == RolePrivilegeTemplateAuthType.TYPE.toInteger();
        if (roleAuth) {

            // The user's grants are kept apart from roleAuthIds because step 4 also checks the
            // parents added in step 3 against them.
            allAuthorizedIds.addAll(((TemplateAuthorityController) AuthorityContext.getInstance()
                    .getAuthorityController(TemplateAuthorityController.class))
                    .calculateIdByAuthorityTreeNode(userid, AuthorizeAuthorityType.TYPE, tplAuthRoot)
            );
            roleAuthIds.retainAll(allAuthorizedIds);
        }

        // 3. 对结果进行过滤
        List<FileNodeBean> result = getAllFileNodeWithParentIfNeed(filterByKeyword(roleAuthIds, keyword), fileNodeBeanIDCache, StringUtils.isEmpty(keyword));

        // 4. 未被授权的节点标记为无权限
        for (FileNodeBean bean : result) {
            // In role mode, nodes outside the user's own grants, including the added parents, are
            // shown without privilege; otherwise no node is marked.
            if (roleAuth && !allAuthorizedIds.contains(bean.getId())) {
                bean.setPrivilege(false);
            }
        }
        return result;
    }
}
