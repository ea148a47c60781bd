/*
 * Dashboard page whose child widgets are read from the JSON "widgets" array instead of "children",
 * and can be added or removed by name afterwards.
 */
package com.fr.plugin.wysiwyg.component;

import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

/**
 * 仪表板每一页的故事
 */
public class Story extends JSONWidget {

    public Story(JSONObject options) {
        super(options);
    }

    @Override
    protected String childrenKey() {
        return "widgets";
    }


    public void addChild(JSONWidget jsonWidget) {
        children.add(jsonWidget);
    }


    public void removeChild(String widgetName) {
        if (StringUtils.isEmpty(widgetName)) {
            return;
        }
        // Removes every child whose name matches exactly, with case counted.
        children.removeIf(jsonWidget -> widgetName.equals(jsonWidget.getWidgetName()));
    }
}
