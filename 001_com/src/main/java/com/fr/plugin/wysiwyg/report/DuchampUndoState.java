/*
 * Undo snapshot of a JDuchamp template; applying it passes itself back to that template's
 * applyUndoState, which does the restoring.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.design.mainframe.BaseUndoState;

public class DuchampUndoState extends BaseUndoState<JDuchamp> {

    public DuchampUndoState(JDuchamp template) {
        super(template);
    }

    @Override
    public void applyState() {
        this.getApplyTarget().applyUndoState(this);
    }
}
