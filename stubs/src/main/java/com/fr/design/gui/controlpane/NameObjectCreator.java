/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.controlpane;

import com.fr.log.FineLoggerFactory;

/** Makes items of a class by its no-argument constructor. */
public class NameObjectCreator implements NameableCreator {

    private final String menuName;
    private final String iconPath;
    private final Class<?> clazz;
    private final Class<?> updatePane;

    public NameObjectCreator(String menuName, Class<?> clazz, Class<?> updatePane) {
        this(menuName, null, clazz, updatePane);
    }

    public NameObjectCreator(String menuName, String iconPath, Class<?> clazz, Class<?> updatePane) {
        this.menuName = menuName;
        this.iconPath = iconPath;
        this.clazz = clazz;
        this.updatePane = updatePane;
    }

    @Override
    public String menuName() {
        return menuName;
    }

    public String getIconPath() {
        return iconPath;
    }

    @Override
    public Class<?> getHyperlink() {
        return clazz;
    }

    @Override
    public Class<?> getUpdatePane() {
        return updatePane;
    }

    @Override
    public Object createObject() {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }
}
