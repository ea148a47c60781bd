/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.layout;

/** The row and column sizes a table layout pane takes: a size in pixels, or one of these. */
public class TableLayout {

    /** Takes the room that is left. */
    public static final double FILL = -1.0;

    /** As large as the largest component in the row or column wants. */
    public static final double PREFERRED = -2.0;

    /** As small as the largest component in the row or column can be. */
    public static final double MINIMUM = -3.0;

    private TableLayout() {
    }
}
