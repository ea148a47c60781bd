/*
 * Serializable bean for a whole application: its name, its target terminal as an int code,
 * navigation settings, page list, owner, cover image bytes, free-form props and a version number.
 * getDefaultBean gives the placeholder for unknown ids, and createEntity hands every field to the
 * database entity.
 */
package com.talmeria.plugin.app.encapsulation.bean;

import com.talmeria.plugin.app.encapsulation.common.TerminalType;
import com.talmeria.plugin.app.encapsulation.db.entity.ApplicationEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 应用数据对象
 */
public class ApplicationBean implements Serializable {
    private static final long serialVersionUID = 3567405938312957183L;

    private String id;

    private String applicationName;

    /**
     * {@link TerminalType}
     */
    private int terminal;

    private NavigationConfig navigation;

    private List<PageNode> pageList;

    private long lastUpdateTime;

    private String userId;

    /**
     * The array itself is stored and returned, so a caller writing into it changes this bean.
     */
    private byte[] coverBytes;

    /**
     * Keys and values are whatever callers put in; getDefaultBean makes it an empty HashMap.
     */
    private Map<String, Object> props;

    private int version;

    /**
     * The bean returned for an unknown application id: no id, no pages, default navigation.
     */
    public static ApplicationBean getDefaultBean() {
        // Fields not set here keep Java defaults: id, applicationName, userId and coverBytes stay
        // null, and lastUpdateTime and version stay 0. Navigation, page list and props are set to
        // non-null empty values.
        ApplicationBean bean = new ApplicationBean();
        bean.setTerminal(TerminalType.UNKNOWN.getIndex());
        bean.setNavigation(new NavigationConfig());
        bean.setPageList(new ArrayList<>());
        bean.setProps(new HashMap<>());
        return bean;
    }

    /**
     * 转换为数据库实体
     */
    public ApplicationEntity createEntity() {
        // The entity constructor takes the fields in its own order, not the declaration order here
        // (lastUpdateTime before pageList, navigation after userId), so a new field has to be kept
        // in step on both sides.
        return new ApplicationEntity(id, applicationName, terminal, lastUpdateTime, pageList, userId,
                navigation, coverBytes, props, version);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public NavigationConfig getNavigation() {
        return navigation;
    }

    public void setNavigation(NavigationConfig navigation) {
        this.navigation = navigation;
    }

    public List<PageNode> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageNode> pageList) {
        this.pageList = pageList;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte[] getCoverBytes() {
        return coverBytes;
    }

    public void setCoverBytes(byte[] coverBytes) {
        this.coverBytes = coverBytes;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setProps(Map<String, Object> props) {
        this.props = props;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
