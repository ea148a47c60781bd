/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.beans;


/** A bean pane that can tell whether it edits an object (accept) and clear itself (reset). */
public abstract class FurtherBasicBeanPane<T> extends BasicBeanPane<T> {

    public abstract boolean accept(Object ob);

    public abstract void reset();
}
