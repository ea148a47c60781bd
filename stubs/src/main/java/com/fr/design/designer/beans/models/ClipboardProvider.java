/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.designer.beans.models;

/** A clipboard another editor kind offers to the form designer. */
public interface ClipboardProvider {

    void cut2Clipboard(Object o);

    void copy2Clipboard(Object o);
}
