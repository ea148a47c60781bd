/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * A layout keeping a control widget at its height.
 */
public class WScaleLayout extends WLayout {

    @Override
    public String getXType() {
        return "scale";
    }
}
