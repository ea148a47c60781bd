/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

/** A snapshot of a template that undo and redo go back to. */
public abstract class BaseUndoState<T> {

    private final T applyTarget;

    public BaseUndoState(T t) {
        this.applyTarget = t;
    }

    public T getApplyTarget() {
        return applyTarget;
    }

    /** Puts the snapshot back into the target. */
    public abstract void applyState();
}
