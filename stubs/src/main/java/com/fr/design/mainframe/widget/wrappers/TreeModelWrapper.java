/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.widget.wrappers;

/** Shows a tree widget's build settings as text in the property table. */
public class TreeModelWrapper {

    public String toStringText(Object value) {
        return value == null ? "" : value.getClass().getSimpleName();
    }
}
