/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A group of radio buttons.
 */
public class RadioGroup extends WriteUnableRepeatEditor {

    private boolean adaptive = true;
    private int columnsInRow;

    @Override
    public String getXType() {
        return "radiogroup";
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public int getColumnsInRow() {
        return columnsInRow;
    }

    public void setColumnsInRow(int columnsInRow) {
        this.columnsInRow = columnsInRow;
    }
}
