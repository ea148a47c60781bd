/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.constants;

import java.awt.Color;

/** The designer's colours. */
public interface UIConstants {

    Color SELECT_TAB = new Color(0xd8e3f3);
    Color TOOLBARUI_BACKGROUND = new Color(0xf7f8fa);
    Color FLESH_BLUE = new Color(0x65b1e8);
    Color NORMAL_BLUE = new Color(0x419bf9);
    Color DISABLED_ICON_COLOR = new Color(0xc7c7c7);
    Color LINE_COLOR = new Color(0xd1d1d1);
}
