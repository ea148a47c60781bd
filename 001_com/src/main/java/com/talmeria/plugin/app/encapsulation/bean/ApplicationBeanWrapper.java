/*
 * Converts between request data and ApplicationBean. One static wrap builds a fresh application
 * from an ApplicationAddBean. The other rebuilds an application from a JSON body whose "apps"
 * object holds the fields and pages. unWrap reduces an application to the summary fields sent to
 * the front end. Every wrap stamps the current time as the last update time and records the given
 * user id.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.third.jgroups.util.UUID;
import com.talmeria.plugin.app.encapsulation.common.AppEncapsulationConstants;
import com.talmeria.plugin.app.encapsulation.common.MetricConstants;
import com.talmeria.plugin.app.encapsulation.common.NavigationType;
import com.talmeria.plugin.app.encapsulation.common.NodeOrigin;
import com.talmeria.plugin.app.encapsulation.common.TerminalType;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 将intelligence的对象进行封装或解封装
 */
public class ApplicationBeanWrapper {

    /**
     * 初始化应用
     */
    public static ApplicationBean wrap(ApplicationAddBean addBean, String userId) {
        ApplicationBean applicationBean = new ApplicationBean();
        applicationBean.setUserId(userId);
        // Each newly added application gets a random UUID as its id.
        applicationBean.setId(UUID.randomUUID().toString());
        applicationBean.setApplicationName(addBean.getApplicationName());
        applicationBean.setTerminal(addBean.getTerminal());
        // A new NavigationConfig starts with a bottom-label first level (0); only the PC terminal
        // (index 0) is switched to a top label (1), so mobile apps keep the bottom label.
        NavigationConfig navigationConfig = new NavigationConfig();
        if (addBean.getTerminal() == TerminalType.PC.getIndex()) {
            // PC端默认为顶部标签
            navigationConfig.setLevelOne(NavigationType.TOP_LABEL.getIndex());
        }
        applicationBean.setNavigation(navigationConfig);
        // A new application starts with an empty, non-null page list.
        applicationBean.setPageList(new ArrayList<>());
        applicationBean.setLastUpdateTime(System.currentTimeMillis());
        return applicationBean;
    }

    /**
     * 更新应用数据
     */
    public static ApplicationBean wrap(JSONObject jsonObject, String userId) {
        ApplicationBean bean = new ApplicationBean();
        JSONObject appBean = jsonObject.getJSONObject("apps");
        JSONObject navigation = appBean.getJsonObject("navigation");
        JSONArray pageList = appBean.getJsonArray("pageList");
        // If "apps" has no pageList, nodes stays null and the bean receives a null page list,
        // unlike the empty list created for a new application.
        List<PageNode> nodes = null;
        if (pageList != null) {
            nodes = new ArrayList<>();
            for (int i = 0; i < pageList.size(); i++) {
                JSONObject node = pageList.getJSONObject(i);
                // 判断节点来源为决策入口时，转为AppShareEntryNode
                if (node.getInt(MetricConstants.NODE_ORIGIN) == NodeOrigin.DECISION_ENTRY.getIndex()) {
                    nodes.add(node.mapTo(AppShareEntryNode.class));
                } else {
                    nodes.add(node.mapTo(PageNode.class));
                }
            }
        }

        // The id is copied only when it is non-empty; otherwise setId is not called here.
        if (StringUtils.isNotEmpty(appBean.getString(AppEncapsulationConstants.ID))) {
            bean.setId(appBean.getString(AppEncapsulationConstants.ID));
        }
        bean.setApplicationName(appBean.getString(AppEncapsulationConstants.APPLICATION_NAME));
        bean.setTerminal(appBean.getInt(AppEncapsulationConstants.TERMINAL));
        // A missing navigation object leaves the navigation null instead of falling back to
        // defaults.
        bean.setNavigation(navigation == null ? null : navigation.mapTo(NavigationConfig.class));
        bean.setPageList(nodes);
        // The cover bytes and props are read from the outer JSON object, not from "apps", and the
        // cover value is cast directly to byte[].
        bean.setCoverBytes((byte[]) jsonObject.get(AppEncapsulationConstants.COVER_BYTES));
        bean.setProps(jsonObject.getJsonObject(AppEncapsulationConstants.REUSE_PROPS).toMap());
        // The update time is refreshed on every save, whatever the incoming data says.
        bean.setLastUpdateTime(System.currentTimeMillis());
        bean.setUserId(userId);
        return bean;
    }


    /**
     * 将应用对象解封装为前端所需的数据对象
     */
    public static ApplicationInfoBean unWrap(ApplicationBean app) {
        // Only id, name, last update time and terminal are copied; navigation, pages, cover and
        // props are not.
        ApplicationInfoBean info = new ApplicationInfoBean();
        info.setId(app.getId());
        info.setApplicationName(app.getApplicationName());
        info.setLastUpdateTime(app.getLastUpdateTime());
        info.setTerminal(app.getTerminal());
        return info;
    }
}
