/*
 * Holds a dashboard's stories as the top-level container. addStory keeps each story both in the
 * ordered story list and among the children, while addChild adds a widget only to the children.
 * findComponent searches the children in insertion order and returns the first match.
 */
package com.fr.plugin.wysiwyg.component;

import com.fr.form.ui.ContainerWidget;
import com.fr.form.ui.Widget;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 仪表板的store
 *
 */
public class Store extends Widget implements ContainerWidget<JSONWidget> {
    private final LinkedList<Story> stories = new LinkedList<>();
    private final List<JSONWidget> children = new LinkedList<>();

    public Story getStory(int i) {
        // The index follows the order in which stories were added; an out-of-range index throws
        // IndexOutOfBoundsException.
        return stories.get(i);
    }

    public int getStoryCount() {
        return stories.size();
    }

    public void addStory(Story story) {
        stories.add(story);
        this.addChild(story);
    }

    public void addChild(JSONWidget jsonWidget) {
        children.add(jsonWidget);
    }

    public JSONWidget findComponent(String key, Object value) {
        for (JSONWidget jsonWidget : children) {
            JSONWidget component = jsonWidget.findComponent(key, value);
            if (component != null) {
                return component;
            }
        }
        return null;
    }

    @Override
    public boolean hasChildren() {
        return !children.isEmpty();
    }

    @Override
    public Iterator<JSONWidget> childrenIterator() {
        return children.iterator();
    }

    public Iterator<Story> storyIterator() {
        return stories.iterator();
    }

    @Override
    public String getXType() {
        return "storeWidget";
    }

    public boolean isEditor() {
        return false;
    }

    public String[] supportedEvents() {
        return new String[0];
    }
}
