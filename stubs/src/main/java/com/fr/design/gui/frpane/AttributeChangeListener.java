/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

/** Told when an attribute pane's content was changed by the user. */
public abstract class AttributeChangeListener {

    public abstract void attributeChange();
}
