/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.designer;

/** What was being edited (selection, scroll) when an undo snapshot was taken; puts it back. */
public interface EditingState {

    void revert();
}
