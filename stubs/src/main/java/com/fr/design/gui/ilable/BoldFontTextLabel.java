/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ilable;


/** A label in bold type. */
public class BoldFontTextLabel extends UILabel {
    public BoldFontTextLabel() {
        this("");
    }

    public BoldFontTextLabel(String arg0) {
        super(arg0);
        setFont(getFont().deriveFont(java.awt.Font.BOLD));
    }
}
