/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.login;

import com.fr.design.ui.util.UIUtil;
import com.fr.log.FineLoggerFactory;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Map;

/**
 * Shows the designer's sign-in dialog (titled "Sign in"). The stand-in has no account service:
 * nobody can sign in, the dialog only says so and closes.
 */
public class DesignerLoginHelper {

    private DesignerLoginHelper() {
    }

    public static void showLoginDialog(DesignerLoginSource source, Map<String, String> params, Window parent) {
        FineLoggerFactory.getLogger().info("sign-in is not available (" + source + ")");
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        UIUtil.invokeLaterIfNeeded(() -> {
            JDialog dialog = new JDialog(parent, "Sign in");
            dialog.add(new JLabel("Sign-in is not available."), BorderLayout.CENTER);
            JButton close = new JButton("Close");
            close.addActionListener(e -> dialog.dispose());
            dialog.add(close, BorderLayout.SOUTH);
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        });
    }
}
