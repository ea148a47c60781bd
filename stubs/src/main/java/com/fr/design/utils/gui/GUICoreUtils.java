/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.JPopupMenu;

/** Window and component helpers. */
public class GUICoreUtils {

    private GUICoreUtils() {
    }

    /** Puts the window in the middle of the screen. */
    public static void centerWindow(Window window) {
        if (window == null) {
            return;
        }
        Rectangle screen;
        if (GraphicsEnvironment.isHeadless()) {
            screen = new Rectangle(0, 0, 1280, 800);
        } else {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            screen = new Rectangle(0, 0, d.width, d.height);
        }
        Dimension size = window.getSize();
        window.setLocation(screen.x + (screen.width - size.width) / 2, screen.y + (screen.height - size.height) / 2);
    }

    /** Enables or disables the component and everything in it. */
    public static void setEnabled(Component component, boolean enabled) {
        if (component == null) {
            return;
        }
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabled(child, enabled);
            }
        }
    }

    public static void showPopupMenu(JPopupMenu menu, Component invoker, int x, int y) {
        if (menu != null && invoker != null && invoker.isShowing()) {
            menu.show(invoker, x, y);
        }
    }
}
