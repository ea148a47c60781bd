/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart;


public class ChartSwingUtils {
    public static void addListener(com.fr.design.gui.icheckbox.UICheckBox arg0, com.fr.design.gui.itextfield.UITextField arg1) {
    }
}
