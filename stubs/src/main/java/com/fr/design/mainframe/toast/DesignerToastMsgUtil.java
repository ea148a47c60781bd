/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.toast;

import com.fr.log.FineLoggerFactory;

import javax.swing.JDialog;
import java.awt.GraphicsEnvironment;

/** Short messages that show for a moment and go away; with no screen they go to the log. */
public class DesignerToastMsgUtil {

    static final int SHOW_MILLIS = 2000;

    private DesignerToastMsgUtil() {
    }

    public static void toastPrompt(String message) {
        toast("prompt", message);
    }

    public static void toastWarning(String message) {
        toast("warning", message);
    }

    public static ToastMsgDialog createPromptDialog(String message) {
        return new ToastMsgDialog(null, message);
    }

    private static void toast(String level, String message) {
        if (GraphicsEnvironment.isHeadless()) {
            FineLoggerFactory.getLogger().info("toast " + level + ": " + message);
            return;
        }
        final JDialog dialog = createPromptDialog(message);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
