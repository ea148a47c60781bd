/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.syntax.ui.rtextarea;

import java.awt.Toolkit;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;

/** The key map of the script editor. */
public class RTADefaultInputMap {

    /** The platform's menu short-cut modifier (Ctrl, or Command on macOS). */
    public static final int DEFAULT_MODIFIER = defaultModifier();

    private static int defaultModifier() {
        if (GraphicsEnvironment.isHeadless()) {
            return InputEvent.CTRL_MASK;
        }
        try {
            return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        } catch (Throwable e) {
            return InputEvent.CTRL_MASK;
        }
    }
}
