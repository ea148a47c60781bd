/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.javascript;


public class JavaScriptImplPane extends javax.swing.JPanel {
    public JavaScriptImplPane() {
    }

    public JavaScriptImplPane(java.util.HashMap arg0, boolean arg1) {
    }
}
