/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;

import javax.swing.Icon;
import javax.swing.JButton;

/** The designer's button. */
public class UIButton extends JButton {

    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private boolean roundBorder = true;
    private int rectDirection = TOP;
    private boolean toolbarButton;

    public UIButton() {
        super();
    }

    public UIButton(String text) {
        super(text);
    }

    public UIButton(Icon icon) {
        super(icon);
    }

    public UIButton(String text, Icon icon) {
        super(text, icon);
    }

    /** Makes the button look like a tool bar button: no border until the mouse is on it. */
    public void set4ToolbarButton() {
        toolbarButton = true;
        setBorderPainted(false);
        setContentAreaFilled(false);
    }

    public boolean is4ToolbarButton() {
        return toolbarButton;
    }

    public boolean isRoundBorder() {
        return roundBorder;
    }

    public void setRoundBorder(boolean roundBorder) {
        this.roundBorder = roundBorder;
    }

    public int getRectDirection() {
        return rectDirection;
    }

    public void setRectDirection(int rectDirection) {
        this.rectDirection = rectDirection;
    }

    /** Whether the given roles' permissions were edited on this button's element; plain buttons have none. */
    public boolean isDoneAuthorityEdited(String selectedRoles) {
        return false;
    }
}
