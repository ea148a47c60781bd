/*
 * Wraps a widget's JSON configuration as a Widget, taking its ID, type and name from that JSON
 * instead of building the real widget object. At construction it builds one JSONWidget child for
 * each entry of the children array. Subclasses change the key that holds the children by
 * overriding childrenKey, which the constructor calls through initChildren. A real Widget can be
 * attached later with setRealWidget, and getLock exposes a per-instance object for callers to
 * synchronize on.
 */
package com.fr.plugin.wysiwyg.component;

import com.fr.form.ui.ContainerWidget;
import com.fr.form.ui.Widget;
import com.fr.form.ui.WidgetWrapper;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 为节省性能，在解析json中的组件时，只生成JSONWidget，不生成真正的Widget对象（比如ElementCase）
 *
 */
public class JSONWidget extends Widget implements ContainerWidget<JSONWidget>, WidgetWrapper {
    private JSONObject options;
    /**
     * Synchronized list, so single adds and removes are thread-safe, but iterating through
     * childrenIterator still needs external locking on the list.
     */
    protected List<JSONWidget> children = Collections.synchronizedList(new LinkedList<>());
    private Widget realWidget = null;
    private Object lock = new Object();

    /**
     * 根据组件的json配置构建，并解析子组件
     *
     * @param json 组件的json配置
     */
    public JSONWidget(JSONObject json){
        this.options = json;
        this.setWidgetID(this.options.optString("id"));
        // Must run after options is set, because initChildren reads it. A subclass's childrenKey
        // runs here before the subclass constructor body, so it must not depend on subclass
        // fields.
        initChildren();
    }


    public String[] supportedEvents() {
        return new String[0];
    }

    @Override
    public String getXType() {
        return options.getString("type");
    }

    /**
     * 获取组件名字
     *
     * @return 组件名字
     */
    @Override
    public String getWidgetName() {
        // Falls back to an empty string when the JSON has no name.
        return options.optString("name", "");
    }


    public boolean isEditor() {
        return false;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        // Replacing options rebuilds neither the children nor the widget ID, which were taken from
        // the JSON passed to the constructor.
        this.options = options;
    }


    @Override
    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    @Override
    public Iterator<JSONWidget> childrenIterator() {
        return children.iterator();
    }

    public JSONWidget findComponent(JSONWidgetHelper.AttributeComparator comparator) {
        return JSONWidgetHelper.findComponent(comparator, children);
    }

    public JSONWidget findComponent(String key, Object value) {
        return JSONWidgetHelper.findComponent(key, value, children);
    }

    public Widget getRealWidget() {
        return realWidget;
    }

    public void setRealWidget(Widget realWidget) {
        this.realWidget = realWidget;
    }

    private void initChildren() {
        JSONArray childrenJSONArray = options.optJSONArray(childrenKey());
        // Each generated widget is appended to children through children::add.
        JSONWidgetHelper.generateJSONWidgets(childrenJSONArray, children::add);
    }

    /**
     * 获取子组件数组在json中的键
     *
     * @return String 键名
     */
    protected String childrenKey() {
        return "children";
    }

    public Widget getWidget() {
        return realWidget;
    }

    public Object getLock() {
        return lock;
    }
}
