/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A drop-down tree.
 */
public class TreeComboBoxEditor extends TreeEditor implements WaterMark {

    @Override
    public String getXType() {
        return "treecombobox";
    }

    private String waterMark;

    @Override
    public String getWaterMark() {
        return waterMark;
    }

    @Override
    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }
}
