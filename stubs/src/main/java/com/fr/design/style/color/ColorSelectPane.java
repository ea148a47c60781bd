/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;


public class ColorSelectPane extends javax.swing.JPanel {
    private final javax.swing.JColorChooser chooser = new javax.swing.JColorChooser();

    public ColorSelectPane() {
        this(true);
    }

    /** A colour chooser; the flag (whether a "none" entry is offered) has no entry here. */
    public ColorSelectPane(boolean arg0) {
        super(new java.awt.BorderLayout());
        add(chooser, java.awt.BorderLayout.CENTER);
    }

    public java.awt.Color getColor() {
        return chooser.getColor();
    }

    /** The listener hears each picked colour, with this pane as the event's source. */
    public void addChangeListener(javax.swing.event.ChangeListener arg0) {
        chooser.getSelectionModel().addChangeListener(e -> arg0.stateChanged(new javax.swing.event.ChangeEvent(this)));
    }
}
