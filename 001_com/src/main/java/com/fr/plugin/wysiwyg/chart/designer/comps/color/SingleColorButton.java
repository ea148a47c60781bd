package com.fr.plugin.wysiwyg.chart.designer.comps.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * One colour of an editable colour group: a square swatch. A left click picks a new colour, a
 * right click deletes the colour unless deleting is turned off.
 */
public class SingleColorButton extends JComponent {

    /**
     * Preferred size is a 16 by 16 square.
     */
    private static final int SIZE = 16;

    private Color color;
    private boolean canDelete = true;

    public SingleColorButton(Color color) {
        this.color = color;
        setPreferredSize(new Dimension(SIZE, SIZE));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A right click never opens the chooser; with deleting off it does nothing.
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (canDelete) {
                        delete();
                    }
                    return;
                }
                // The chooser opens on the current colour, with no title.
                Color chosen = JColorChooser.showDialog(SingleColorButton.this, null, SingleColorButton.this.color);
                // Cancelling gives null, and picking the same colour changes nothing; neither
                // calls stateChanged.
                if (chosen != null && !chosen.equals(SingleColorButton.this.color)) {
                    // Set before stateChanged so getSelectObject already gives the new colour.
                    setSelectObject(chosen);
                    stateChanged();
                }
            }
        });
    }

    public Color getSelectObject() {
        return color;
    }

    public void setSelectObject(Color color) {
        this.color = color;
        repaint();
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Called when the user deletes this colour; the owner removes the button.
     */
    protected void delete() {
    }

    /**
     * Called after the user picked a new colour.
     */
    protected void stateChanged() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A null colour paints only the grey border.
        if (color != null) {
            g.setColor(color);
            // Inset one pixel inside the border: at 16 wide the fill spans pixels 1 to 14 and the
            // border sits on 0 and 15.
            g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        }
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
