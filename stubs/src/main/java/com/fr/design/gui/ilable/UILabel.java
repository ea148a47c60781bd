/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ilable;

import javax.swing.Icon;
import javax.swing.JLabel;

/** The designer's label. */
public class UILabel extends JLabel {

    public UILabel() {
        super();
    }

    public UILabel(String text) {
        super(text);
    }

    public UILabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public UILabel(Icon icon) {
        super(icon);
    }

    public UILabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }
}
