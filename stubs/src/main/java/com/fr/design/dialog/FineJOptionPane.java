/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

import javax.swing.JOptionPane;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

/** The designer's message and confirm boxes; with no screen the message goes to the log instead. */
public class FineJOptionPane extends JOptionPane {

    public static void showMessageDialog(Component parent, Object message) {
        showMessageDialog(parent, message, "Message", INFORMATION_MESSAGE);
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        // With no display this stub only logs the title and message and returns, while Swing's
        // JOptionPane, whose method this one hides, throws HeadlessException.
        if (GraphicsEnvironment.isHeadless()) {
            com.fr.log.FineLoggerFactory.getLogger().info(title + ": " + message);
            return;
        }
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType, javax.swing.Icon icon) {
        if (GraphicsEnvironment.isHeadless()) {
            com.fr.log.FineLoggerFactory.getLogger().info(title + ": " + message);
            return;
        }
        JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType) {
        return showConfirmDialog(parent, message, title, optionType, QUESTION_MESSAGE);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType) {
        // With no display this stub logs and answers CLOSED_OPTION as if the box were closed,
        // where JOptionPane would throw HeadlessException.
        if (GraphicsEnvironment.isHeadless()) {
            com.fr.log.FineLoggerFactory.getLogger().info(title + ": " + message);
            return CLOSED_OPTION;
        }
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }

    /** A confirm box with its own buttons; gives the index of the button chosen. */
    public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType,
                                        javax.swing.Icon icon, Object[] options, Object initialValue) {
        if (GraphicsEnvironment.isHeadless()) {
            com.fr.log.FineLoggerFactory.getLogger().info(title + ": " + message);
            return CLOSED_OPTION;
        }
        return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue);
    }

    public static int showOptionDialog(Component parent, Object message, String title, int optionType, int messageType,
                                       javax.swing.Icon icon, Object[] options, Object initialValue) {
        if (GraphicsEnvironment.isHeadless()) {
            com.fr.log.FineLoggerFactory.getLogger().info(title + ": " + message);
            return CLOSED_OPTION;
        }
        return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue);
    }
}
