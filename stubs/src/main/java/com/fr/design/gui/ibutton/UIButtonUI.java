/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;
import java.awt.Graphics;
import java.awt.Graphics2D;

/** The designer's button look: subclasses paint the button's face in doExtraPainting. */
public class UIButtonUI extends BasicButtonUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        if (c instanceof UIButton && g instanceof Graphics2D) {
            doExtraPainting((UIButton) c, (Graphics2D) g, c.getWidth(), c.getHeight(), null);
        }
        super.paint(g, c);
    }

    protected void doExtraPainting(UIButton b, Graphics2D g2d, int w, int h, String selectedRoles) {
    }
}
