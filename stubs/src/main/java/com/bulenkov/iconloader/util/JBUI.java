/* Stand-in for outside code that no registry serves (an icon/scaling helper library): only what the plug-in calls. */
package com.bulenkov.iconloader.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/** Scales sizes by the screen's resolution (96 dpi is scale 1). */
public class JBUI {

    private JBUI() {
    }

    public static float scale(float f) {
        return f * scaleFactor();
    }

    public static int scale(int i) {
        return Math.round(i * scaleFactor());
    }

    private static float scaleFactor() {
        if (GraphicsEnvironment.isHeadless()) {
            return 1f;
        }
        try {
            return Math.max(1f, Toolkit.getDefaultToolkit().getScreenResolution() / 96f);
        } catch (Exception e) {
            return 1f;
        }
    }
}
