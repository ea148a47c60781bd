/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;


/** A bubble popup around a bean pane; when it closes, {@link #updateContentPane} takes the edits. */
public class UIBubbleFloatPane<T> extends javax.swing.JPanel {
    private int arrowPosition;
    private java.awt.Point arrowPoint;
    private com.fr.design.beans.BasicBeanPane contentPane;
    private javax.swing.JWindow window;

    public void updateContentPane() {
    }

    public UIBubbleFloatPane() {
    }

    public UIBubbleFloatPane(int arg0, java.awt.Point arg1, com.fr.design.beans.BasicBeanPane arg2, int arg3, int arg4) {
        this.arrowPosition = arg0;
        this.arrowPoint = arg1;
        this.contentPane = arg2;
        setLayout(new java.awt.BorderLayout());
        if (arg2 != null) {
            add(arg2, java.awt.BorderLayout.CENTER);
        }
        setPreferredSize(new java.awt.Dimension(arg3, arg4));
    }

    public com.fr.design.beans.BasicBeanPane getContentPane() {
        return contentPane;
    }

    /** Shows the bubble below its arrow point, filling the pane with ob when given; closing it calls updateContentPane. */
    @SuppressWarnings("unchecked")
    public void show(java.awt.Component invoker, T ob) {
        if (ob != null && contentPane != null) {
            contentPane.populateBean(ob);
        }
        if (window == null) {
            java.awt.Window owner = invoker == null ? null : javax.swing.SwingUtilities.getWindowAncestor(invoker);
            window = new javax.swing.JWindow(owner);
            window.getContentPane().add(this);
            window.addWindowFocusListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowLostFocus(java.awt.event.WindowEvent e) {
                    hideBubble();
                }
            });
        }
        window.pack();
        if (arrowPoint != null) {
            window.setLocation(arrowPoint.x - getPreferredSize().width / 2, arrowPoint.y);
        }
        window.setVisible(true);
    }

    private void hideBubble() {
        if (window != null && window.isVisible()) {
            window.setVisible(false);
            updateContentPane();
        }
    }
}
