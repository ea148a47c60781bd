/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.javascript;


public class ParameterJavaScriptPane extends javax.swing.JPanel {
    public ParameterJavaScriptPane() {
    }

    public ParameterJavaScriptPane(java.util.HashMap arg0, boolean arg1) {
    }
}
