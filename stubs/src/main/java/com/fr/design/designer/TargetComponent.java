/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.designer;

import javax.swing.JComponent;

/** An editing component of a template (a grid, a canvas). */
public abstract class TargetComponent<T> extends JComponent {

    private T target;

    public TargetComponent(T target) {
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    /** Ends the edit in progress (e.g. a cell editor). */
    public abstract void stopEditing();
}
