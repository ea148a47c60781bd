/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A widget showing a hint text while it is empty.
 */
public interface WaterMark {

    String getWaterMark();

    void setWaterMark(String waterMark);
}
