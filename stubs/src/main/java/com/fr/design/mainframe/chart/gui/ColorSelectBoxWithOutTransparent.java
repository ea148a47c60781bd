/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart.gui;


/** A colour picked by a button that opens a colour chooser; the button shows the colour. */
public class ColorSelectBoxWithOutTransparent extends javax.swing.JPanel implements com.fr.design.event.UIObserver {
    private final javax.swing.JButton button = new javax.swing.JButton(" ");
    private java.awt.Color color;
    private com.fr.design.event.UIObserverListener uiObserverListener;

    public ColorSelectBoxWithOutTransparent() {
        this(80);
    }

    public ColorSelectBoxWithOutTransparent(int arg0) {
        super(new java.awt.BorderLayout());
        button.setPreferredSize(new java.awt.Dimension(arg0, 20));
        button.addActionListener(e -> {
            java.awt.Color chosen = javax.swing.JColorChooser.showDialog(this, null, color);
            if (chosen != null) {
                setSelectObject(chosen);
                if (uiObserverListener != null) {
                    uiObserverListener.doChange();
                }
            }
        });
        add(button, java.awt.BorderLayout.CENTER);
    }

    /** The listener is told when the user picks a colour. */
    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    public void setSelectObject(java.awt.Color arg0) {
        this.color = arg0;
        button.setBackground(arg0);
    }

    public java.awt.Color getSelectObject() {
        return color;
    }
}
