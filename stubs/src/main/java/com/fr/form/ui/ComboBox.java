/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A drop-down box.
 */
public class ComboBox extends CustomWriteAbleRepeatEditor {

    @Override
    public String getXType() {
        return "combo";
    }
}
