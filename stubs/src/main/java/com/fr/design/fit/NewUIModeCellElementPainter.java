/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fit;

import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.ElementCase;

import java.awt.Graphics2D;

/** Paints the content of report cells in the designer's pixel mode. */
public class NewUIModeCellElementPainter {

    /** Paints the cell as text, clipped to the cell. */
    public void paintContent(Graphics2D g2d, ElementCase report, TemplateCellElement ce, int width, int height, int resolution) {
        Object value = ce;
        if (value == null) {
            return;
        }
        java.awt.Shape oldClip = g2d.getClip();
        g2d.clipRect(0, 0, width, height);
        g2d.drawString(String.valueOf(value), 2, Math.max(g2d.getFontMetrics().getAscent(), height / 2));
        g2d.setClip(oldClip);
    }
}
