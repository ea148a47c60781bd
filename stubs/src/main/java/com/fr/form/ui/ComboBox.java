/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A drop-down box.
 */
public class ComboBox extends CustomWriteAbleRepeatEditor implements WaterMark {

    @Override
    public String getXType() {
        return "combo";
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
