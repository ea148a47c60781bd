/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;


public class ColorSelectBox extends javax.swing.JPanel implements com.fr.design.event.UIObserver {
    private final javax.swing.JButton button = new javax.swing.JButton(" ");
    private java.awt.Color color;
    private com.fr.design.event.UIObserverListener uiObserverListener;

    public ColorSelectBox() {
        this(80);
    }

    /** A button of the given width that opens a colour chooser; the button shows the colour. */
    public ColorSelectBox(int arg0) {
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

    /** Keeps the colour (null: none) and gives back the one it replaces. */
    public Object setSelectObject(java.awt.Color arg0) {
        java.awt.Color old = color;
        this.color = arg0;
        button.setBackground(arg0);
        return old;
    }

    public java.awt.Color getSelectObject() {
        return color;
    }

    public void setSelectObject(Object arg0) {
        setSelectObject(arg0 instanceof java.awt.Color ? (java.awt.Color) arg0 : null);
    }
}
