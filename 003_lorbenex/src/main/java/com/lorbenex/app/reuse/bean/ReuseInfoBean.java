/*
 * Holds package description properties as string pairs and turns them into a ReuseInfo.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.resource.ReuseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 复用包描述信息，属性与 info.xml 中的一一对应
 */
public class ReuseInfoBean extends BaseReuseBean {
    private static final long serialVersionUID = -1785236625419826571L;
    private Map<String, String> props = new HashMap<>();

    public ReuseInfoBean() {
    }

    public ReuseInfoBean(Map<String, String> props) {
        // The map is copied, so later changes to the caller's map do not reach this bean; null
        // becomes an empty map.
        this.props = props == null ? new HashMap<>() : new HashMap<>(props);
    }

    public Map<String, String> getProps() {
        return props;
    }

    public void setProps(Map<String, String> props) {
        // Unlike the constructor, the setter keeps the caller's map and accepts null.
        this.props = props;
    }

    /**
     * 转成资源描述信息；新建的信息带结构版本
     */
    public ReuseInfo convert() {
        ReuseInfo info = ReuseInfo.create();
        // A null map, which only setProps can produce, leaves the newly created info with its
        // defaults.
        if (props != null) {
            info.updateProperties(props);
        }
        return info;
    }
}
