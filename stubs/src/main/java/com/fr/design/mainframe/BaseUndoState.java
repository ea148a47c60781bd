/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

/** A snapshot of a template that undo and redo go back to. */
public abstract class BaseUndoState<T> {

    private final T applyTarget;
    private int formReportType;

    public BaseUndoState(T t) {
        this.applyTarget = t;
    }

    public T getApplyTarget() {
        return applyTarget;
    }

    /** Which part of a dashboard the snapshot was taken in (e.g. 3 inside a report block). */
    public int getFormReportType() {
        return formReportType;
    }

    public void setFormReportType(int formReportType) {
        this.formReportType = formReportType;
    }

    /** Puts the snapshot back into the target. */
    public abstract void applyState();
}
