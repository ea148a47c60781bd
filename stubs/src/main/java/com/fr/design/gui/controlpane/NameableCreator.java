/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.controlpane;

/** Makes one kind of named item for a list pane: its menu name, class and editing pane. */
public interface NameableCreator {

    String menuName();

    /** The class of the items this creator makes. */
    Class<?> getHyperlink();

    /** The pane that edits such items. */
    Class<?> getUpdatePane();

    Object createObject();
}
