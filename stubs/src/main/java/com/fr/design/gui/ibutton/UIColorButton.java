/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;


public class UIColorButton extends javax.swing.JButton {
    private java.awt.Color color;

    public UIColorButton() {
        super(" ");
        addActionListener(e -> {
            java.awt.Color chosen = javax.swing.JColorChooser.showDialog(this, null, color);
            if (chosen != null) {
                setColor(chosen);
            }
        });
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
