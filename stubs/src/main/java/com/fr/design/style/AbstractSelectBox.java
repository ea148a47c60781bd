/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import java.awt.BorderLayout;

/**
 * A box showing a selected value; clicking it opens a popup with the pane initWindowPane makes,
 * where the user picks another value.
 */
public abstract class AbstractSelectBox<T> extends JPanel {

    private static final double DEFAULT_WIDTH = 160;

    private JPopupMenu popupMenu;

    public abstract T getSelectObject();

    public abstract void setSelectObject(T value);

    public abstract JPanel initWindowPane(double preferredWidth);

    /** Opens the popup below the box. */
    public void showPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.setLayout(new BorderLayout());
            popupMenu.add(initWindowPane(Math.max(DEFAULT_WIDTH, getWidth())), BorderLayout.CENTER);
        }
        popupMenu.show(this, 0, getHeight());
    }

    public void hidePopupMenu() {
        if (popupMenu != null) {
            popupMenu.setVisible(false);
        }
    }

    /** Tells the box's listeners that a value was picked in the popup. */
    protected void fireDisplayComponent(Object value) {
        firePropertyChange("selectObject", null, value);
        repaint();
    }
}
