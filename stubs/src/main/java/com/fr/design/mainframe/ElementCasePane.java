/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.designer.EditingState;
import com.fr.design.designer.TargetComponent;
import com.fr.grid.Grid;

/** The editor of a report's cells: a grid and the selection in it. */
public class ElementCasePane<T> extends TargetComponent<T> {

    private final Grid grid = new Grid();

    public ElementCasePane(T t) {
        super(t);
    }

    public Grid getGrid() {
        return grid;
    }

    /**
     * Empty in this stub; the real pane ends cell editing in its grid.
     */
    @Override
    public void stopEditing() {
    }

    /** The editing state to go back to on undo: nothing beyond the cells themselves here. */
    public EditingState createEditingState() {
        return () -> {
        };
    }
}
