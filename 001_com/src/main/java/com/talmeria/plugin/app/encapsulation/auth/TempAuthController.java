package com.talmeria.plugin.app.encapsulation.auth;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.webservice.bean.entry.FileNodeBean;

import java.util.List;

/**
 * Authority checks and authorized tree listing for report templates, with one implementation for
 * normal users and one for super users.
 */
public interface TempAuthController {
    /**
     * 判断用户是否有操作模板的权限
     *
     * @param userId       用户，角色名
     * @param templatePath 模板路径
     * @param type         权限
     * @return true for hasAuthority; false for no Authority
     * @throws Exception
     */
    boolean doesUserHasAuthority(String userId, String templatePath, AuthorityType type) throws Exception;

    /**
     * 获取当前路径下所有权限节点
     *
     * @param currentUserId 当前登录用户
     * @param parentPath    当前路径
     * @param key           搜索关键字
     * @return 当前路径下的所有权限节点
     * @throws Exception
     */
    List<FileNodeBean> getReportTplAuthChildNodes(String currentUserId, String parentPath, String key) throws Exception;
}
