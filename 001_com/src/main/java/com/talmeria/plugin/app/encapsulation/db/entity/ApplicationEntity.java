/*
 * Maps one application record to the fine_reuse_app table and turns it into an ApplicationBean.
 * Plain values go to ordinary columns and the cover image is stored as bytes. The page list,
 * navigation and props are stored as JSON text through their converters, which turn empty or
 * unreadable columns into empty defaults. The all-argument constructor takes the same ten values
 * that createBean copies out. ApplicationController calls createBean on every entity it reads.
 */
package com.talmeria.plugin.app.encapsulation.db.entity;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Convert;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;
import com.talmeria.plugin.app.encapsulation.bean.NavigationConfig;
import com.talmeria.plugin.app.encapsulation.bean.PageNode;
import com.talmeria.plugin.app.encapsulation.db.entity.converter.NavigationConfigConverter;
import com.talmeria.plugin.app.encapsulation.db.entity.converter.PageNodeListConverter;
import com.talmeria.plugin.app.encapsulation.db.entity.converter.ReusePropsConverter;

import java.util.List;
import java.util.Map;

/**
 * 应用数据实体表
 *
 */
@Entity
@Table(name = "fine_reuse_app")
public class ApplicationEntity extends BaseEntity {

    private static final long serialVersionUID = -5077285670432747406L;

    public static final String COLUMN_APPLICATION_NAME = "applicationName";
    public static final String COLUMN_TERMINAL = "terminal";
    public static final String COLUMN_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String COLUMN_PAGE_LIST = "pageList";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_NAVIGATION = "navigation";
    public static final String COLUMN_COVER_BYTES = "coverBytes";
    public static final String COLUMN_PROPS = "props";
    public static final String COLUMN_VERSION = "version";

    /**
     * 应用名称
     */
    @Column(name = "applicationName")
    private String applicationName;
    /**
     * 终端类型
     */
    @Column(name = "terminal")
    private int terminal;

    /**
     * 最后的更新时间
     */
    @Column(name = "lastUpdateTime")
    private long lastUpdateTime;

    /**
     * 版本号
     */
    @Column(name = "version")
    private int version;

    /**
     * 页面列表
     */
    @Column(name = "pageList", length = 16 * 1024 * 1024)
    @Convert(converter = PageNodeListConverter.class)
    private List<PageNode> pageList;

    /**
     * 导航
     */
    @Column(name = "navigation", length = 16 * 1024 * 1024)
    @Convert(converter = NavigationConfigConverter.class)
    private NavigationConfig navigation;

    /**
     * 用户ID
     */
    @Column(name = "userId")
    private String userId;

    /**
     * 封面
     */
    @Column(name = "coverBytes", length = 16 * 1024 * 1024)
    private byte[] coverBytes;

    /**
     * 属性
     */
    @Column(name = "props", length = 64 * 1024)
    @Convert(converter = ReusePropsConverter.class)
    private Map<String, Object> props;

    /**
     * The persistence layer needs a no-argument constructor, because it creates an empty instance
     * and then fills the fields from a row.
     */
    public ApplicationEntity() {
    }

    /**
     * Takes the id plus the nine stored values. The navigationConfig parameter lands in the
     * navigation field, and the list, map and array arguments are stored as the same references
     * the caller passed.
     */
    public ApplicationEntity(String id,
                             String applicationName,
                             int terminal,
                             long lastUpdateTime,
                             List<PageNode> pageList,
                             String userId,
                             NavigationConfig navigationConfig,
                             byte[] coverBytes,
                             Map<String, Object> props,
                             int version) {
        // The id is kept by BaseEntity rather than by a field of this class, so it is set through
        // setId.
        setId(id);
        this.applicationName = applicationName;
        this.terminal = terminal;
        this.lastUpdateTime = lastUpdateTime;
        this.pageList = pageList;
        this.userId = userId;
        this.navigation = navigationConfig;
        this.coverBytes = coverBytes;
        this.props = props;
        this.version = version;
    }

    /**
     * 转换模型
     *
     * @return ApplicationBean
     */
    public ApplicationBean createBean() {
        // Copies the id and all nine stored values into a new bean and passes the entity's own
        // list, navigation, array and map references to the bean setters.
        ApplicationBean applicationBean = new ApplicationBean();
        applicationBean.setId(getId());
        applicationBean.setApplicationName(applicationName);
        applicationBean.setTerminal(terminal);
        applicationBean.setNavigation(navigation);
        applicationBean.setPageList(pageList);
        applicationBean.setLastUpdateTime(lastUpdateTime);
        applicationBean.setUserId(userId);
        applicationBean.setCoverBytes(coverBytes);
        applicationBean.setProps(props);
        applicationBean.setVersion(version);
        return applicationBean;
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

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * After a load, this list comes from PageNodeListConverter, which returns an empty list for an
     * empty or unreadable column; a null list is written as an empty string, so it reads back as
     * an empty list.
     */
    public List<PageNode> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageNode> pageList) {
        this.pageList = pageList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * After a load, an empty column or a parse failure in NavigationConfigConverter gives a new
     * default NavigationConfig here rather than null.
     */
    public NavigationConfig getNavigation() {
        return navigation;
    }

    public void setNavigation(NavigationConfig navigation) {
        this.navigation = navigation;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its bytes are seen by this
     * entity.
     */
    public byte[] getCoverBytes() {
        return coverBytes;
    }

    public void setCoverBytes(byte[] coverBytes) {
        this.coverBytes = coverBytes;
    }

    /**
     * An empty map is written as an empty string by ReusePropsConverter and reads back as a new
     * empty HashMap. Nested JSON values come back as Jackson's generic maps, lists, strings and
     * numbers.
     */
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
