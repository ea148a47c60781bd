/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;

import javax.swing.JPanel;
import java.awt.Color;

/** The pane that edits a row of colours. */
public class ColorAdjustPane extends JPanel {

    public static final Color[] DEFAULT_COLORS = {
            new Color(0x63b2ee), new Color(0x76da91), new Color(0xf8cb7f), new Color(0xf89588),
            new Color(0x7cd6cf), new Color(0x9192ab), new Color(0x7898e1), new Color(0xefa666)
    };
}
