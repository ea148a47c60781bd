/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Paints the designer's button backgrounds. */
public class GUIPaintUtils {

    private static final int ARC = 6;

    private GUIPaintUtils() {
    }

    /** Fills a pressed button's background; a round border gives rounded corners. */
    public static void fillPressed(Graphics2D g2d, int x, int y, int width, int height, boolean isRound,
                                   int rectDirection, boolean isAuthorityEdited, Color pressedColor) {
        Color old = g2d.getColor();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(isAuthorityEdited ? pressedColor.darker() : pressedColor);
        if (isRound) {
            g2d.fillRoundRect(x, y, width, height, ARC, ARC);
        } else {
            g2d.fillRect(x, y, width, height);
        }
        g2d.setColor(old);
    }
}
