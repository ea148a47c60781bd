/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane;

import com.fr.design.gui.controlpane.NameObjectCreator;

/** Makes one kind of data set; new data sets are named with its prefix and a number. */
public class TableDataNameObjectCreator extends NameObjectCreator {

    private final String prefix;

    public TableDataNameObjectCreator(String menuName, String prefix, String iconPath, Class<?> clazz, Class<?> updatePane) {
        super(menuName, iconPath, clazz, updatePane);
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
