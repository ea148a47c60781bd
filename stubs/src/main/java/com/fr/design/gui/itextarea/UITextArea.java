/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itextarea;


public class UITextArea extends javax.swing.JTextArea {
}
