/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ilable;


public class BoldFontTextLabel {
    public BoldFontTextLabel() {
    }

    public BoldFontTextLabel(String arg0) {
    }
}
