/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;


/** A button showing a colour; a colour the user picks with it is told to its observer. */
public class UIColorButton extends javax.swing.JButton implements com.fr.design.event.UIObserver {
    private java.awt.Color color;
    private com.fr.design.event.UIObserverListener uiObserverListener;

    public UIColorButton() {
        super(" ");
        addActionListener(e -> {
            java.awt.Color chosen = javax.swing.JColorChooser.showDialog(this, null, color);
            if (chosen != null) {
                setColor(chosen);
                if (uiObserverListener != null) {
                    uiObserverListener.doChange();
                }
            }
        });
    }

    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    /** Keeps the colour and shows it as the button's background. */
    public void setColor(java.awt.Color arg0) {
        this.color = arg0;
        setBackground(arg0);
    }

    public java.awt.Color getColor() {
        return color;
    }
}
