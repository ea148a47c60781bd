/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.awt.Image;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The icons known by name.
 */
public class IconManager {

    private static final IconManager INSTANCE = new IconManager();

    private final Map<String, Image> icons = new ConcurrentHashMap<>();

    public static IconManager getIconManager() {
        return INSTANCE;
    }

    public void addIcon(String name, Image image) {
        icons.put(name, image);
    }

    public Image getIconImage(String name) {
        return name == null ? null : icons.get(name);
    }
}
