/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A group of check boxes.
 */
public class CheckBoxGroup extends WriteUnableRepeatEditor {

    private boolean adaptive = true;
    private int columnsInRow;
    private boolean chooseAll;

    @Override
    public String getXType() {
        return "checkboxgroup";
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

    public boolean isChooseAll() {
        return chooseAll;
    }

    public void setChooseAll(boolean chooseAll) {
        this.chooseAll = chooseAll;
    }
}
