/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.event;


public interface UIObserver {
    default void setNorthBorder(javax.swing.JComponent north) {
    }

    public default Object registerChangeListener(com.fr.design.event.UIObserverListener arg0) {
        return null;
    }

    default boolean shouldResponseChangeListener() {
        return false;
    }

    default void dealSamePath(javax.swing.tree.TreePath parent, javax.swing.tree.TreeNode node, com.fr.design.gui.itextfield.UITextField textField) {
    }

    default void setSelectedItem(Object o) {
    }

    default String pathToString(javax.swing.tree.TreePath path) {
        return null;
    }

    default boolean customSelectable(javax.swing.tree.DefaultMutableTreeNode node) {
        return false;
    }
}
