/*
 * Implements the application service on the plugin's application table, reached through
 * ApplicationDBContext. Create and save first merge the props, apps and extra maps into one JSON
 * object and resolve the user name to a user id. ApplicationBeanWrapper then turns that JSON into
 * a bean. Create gives the bean a fresh random id and version 1, while save overlays the bean on
 * the stored row and raises the version. Lookups for duplicates and listings are scoped by user
 * id, and a loaded application has its pages trimmed to those the viewer may see.
 */
package com.talmeria.plugin.app.encapsulation.service.impl;

import com.fr.decision.authority.base.constant.type.authority.ViewAuthorityType;
import com.fr.decision.webservice.utils.ControllerFactory;
import com.fr.decision.webservice.utils.controller.EntryController;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.json.JSONObject;
import com.fr.stable.collections.CollectionUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jgroups.util.UUID;
import com.talmeria.plugin.app.encapsulation.bean.AppShareEntryNode;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBeanWrapper;
import com.talmeria.plugin.app.encapsulation.bean.PageNode;
import com.talmeria.plugin.app.encapsulation.common.NodeOrigin;
import com.talmeria.plugin.app.encapsulation.common.NodeType;
import com.talmeria.plugin.app.encapsulation.common.TerminalType;
import com.talmeria.plugin.app.encapsulation.context.ApplicationDBContext;
import com.talmeria.plugin.app.encapsulation.service.ApplicationService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ApplicationServiceImpl implements ApplicationService {
    @Override
    public ApplicationBean addApp(Map<String, String> props, Map<String, Object> apps, Map<String, Object> extra, String userName) throws Exception {
        JSONObject jsonObject = JSONObject.create(extra);
        // props and apps are put after extra is copied, so they replace any entries with those
        // keys in extra.
        jsonObject.put("props", props);
        jsonObject.put("apps", apps);
        return addApp(jsonObject, UserService.getInstance().getCurrentUserId(userName));
    }

    private ApplicationBean addApp(JSONObject jsonObject, String userId) throws Exception {
        ApplicationBean addBean = ApplicationBeanWrapper.wrap(jsonObject, userId);
        String uuid = UUID.randomUUID().toString();
        addBean.setId(uuid);
        addBean.setVersion(1);
        // Duplicate names are checked only among the same user's applications. A clash appends the
        // new id in parentheses, so a second "Sales" becomes "Sales(" + id + ")".
        if (checkNameDuplication(addBean.getApplicationName(), userId)) {
            //重名的应用名添加唯一id常量
            addBean.setApplicationName(addBean.getApplicationName() + "(" + uuid + ")");
        }
        ApplicationDBContext.getInstance().getApplicationController().add(addBean);
        return addBean;
    }

    private boolean checkNameDuplication(String applicationName, String userId) throws Exception {
        QueryCondition queryCondition = constructBaseQuery(userId).addRestriction(RestrictionFactory.eq("applicationName", applicationName));
        ApplicationBean bean = ApplicationDBContext.getInstance().getApplicationController().findOne(queryCondition);
        return bean != null;
    }

    @Override
    public ApplicationBean saveApp(Map<String, String> props, Map<String, Object> apps, Map<String, Object> extra, String userName) throws Exception {
        JSONObject jsonObject = JSONObject.create(extra);
        jsonObject.put("props", props);
        jsonObject.put("apps", apps);
        return saveApp(jsonObject, UserService.getInstance().getCurrentUserId(userName));
    }

    private ApplicationBean saveApp(JSONObject appBean, String userId) throws Exception {
        // The id used to find the stored row comes from the submitted JSON itself, not from a
        // separate argument.
        ApplicationBean app = ApplicationBeanWrapper.wrap(appBean, userId);
        ApplicationBean updated = updateData(app, app.getId());
        ApplicationDBContext.getInstance().getApplicationController().update(updated);
        return updated;
    }

    @Override
    public void deleteApp(String appId) throws Exception {
        ApplicationDBContext.getInstance().getApplicationController().remove(appId);
    }

    @Override
    public ApplicationBean getAppData(boolean isEdit, String appId, String userId) throws Exception {
        ApplicationBean applicationBean = ApplicationDBContext.getInstance().getApplicationController().getById(appId);
        // A missing id is not an error: callers get ApplicationBean.getDefaultBean() instead of
        // null.
        if (applicationBean == null) {
            return ApplicationBean.getDefaultBean();
        }
        return filterByPageAuthority(applicationBean, userId);
    }

    private ApplicationBean filterByPageAuthority(ApplicationBean applicationBean, String userId) {
        List<PageNode> pageList = applicationBean.getPageList();
        // Admins see every page, and an empty or null page list has nothing to filter, so in both
        // cases the bean returns unchanged.
        if (UserService.getInstance().isAdmin(userId) || CollectionUtils.isEmpty(pageList)) {
            return applicationBean;
        }
        EntryController entryController = ControllerFactory.getInstance().getEntryController(userId);
        pageList = pageList.stream().filter(pageNode -> {
            //外链的不过滤
            if (pageNode.getNodeType() == NodeType.HYPERLINK.getIndex()) {
                return true;
            }
            // Only pages whose origin equals the decision-entry index are checked against entry
            // view rights. Pages with no origin or any other origin are kept.
            if ( pageNode.getNodeOrigin() == null || pageNode.getNodeOrigin() != NodeOrigin.DECISION_ENTRY.getIndex()) {
                return true;
            }
            // Any exception from the rights check, including a failed cast of the node to
            // AppShareEntryNode, drops that page instead of failing the whole load.
            try {
                return entryController.doesUserHasEntityAuth(userId, ((AppShareEntryNode) pageNode).getEntryId(), ViewAuthorityType.TYPE );
            } catch (Exception e) {
                return false;
            }
        }).collect(Collectors.toList());
        // The filtered list replaces the page list on the loaded bean itself before it is
        // returned.
        applicationBean.setPageList(pageList);
        return applicationBean;

    }

    @Override
    public List<ApplicationBean> getAppList(String userName, int terminal) throws Exception {
        String userId = UserService.getInstance().getCurrentUserId(userName);
        QueryCondition condition = constructBaseQuery(userId);
        // TerminalType.UNKNOWN means all terminals: only a known terminal index adds an equality
        // restriction on the terminal column.
        if (terminal != TerminalType.UNKNOWN.getIndex()) {
            Restriction terminalRestriction = RestrictionFactory.eq("terminal", terminal);
            condition.addRestriction(terminalRestriction);
        }
        QueryCondition queryCondition = condition.addSort("lastUpdateTime", true);
        return ApplicationDBContext.getInstance().getApplicationController().find(queryCondition);
    }

    private ApplicationBean updateData(ApplicationBean newApp, String appId) throws Exception {
        newApp.setId(appId);
        ApplicationBean oldData = ApplicationDBContext.getInstance().getApplicationController().getById(appId);
        // Fields left null in the submission fall back to the stored values, so a partial save
        // keeps the existing pages, navigation and name.
        newApp.setPageList(newApp.getPageList() == null ? oldData.getPageList() : newApp.getPageList());
        newApp.setNavigation(newApp.getNavigation() == null ? oldData.getNavigation() : newApp.getNavigation());
        newApp.setApplicationName(newApp.getApplicationName() == null ? oldData.getApplicationName() : newApp.getApplicationName() );
        newApp.setLastUpdateTime(System.currentTimeMillis());
        // The version comes from the stored row, not the submitted one: a stored version of 3
        // saves as 4 whatever version the client sent.
        newApp.setVersion(oldData.getVersion() + 1);
        return newApp;
    }

    /**
     * Every query built here starts from this userId equality, which confines duplicate checks and
     * listings to one owner's records.
     */
    private QueryCondition constructBaseQuery(String userId) {
        return QueryFactory.create().addRestriction(RestrictionFactory.eq("userId", userId));
    }
}
