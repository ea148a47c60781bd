/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.syntax.ui.rsyntaxtextarea;

public class RSyntaxTextArea extends javax.swing.JTextArea {
}
