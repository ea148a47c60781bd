// Stand-in for the absent host: the painter of a slash-split (bias) cell.
package com.fr.report.cell.painter;

import com.fr.base.Style;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.html.Tag;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Paints a cell split by a diagonal line: the text holds the parts separated by "|", the first
 * drawn at the bottom left and the last at the top right.
 */
public class BiasTextPainter {

    private final String text;

    public BiasTextPainter(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public String[] getTexts() {
        return text.split("\\|", -1);
    }

    /** Draws the diagonal and the parts; the resolution scales the font (96 is screen size). */
    public void paint(Graphics g, int width, int height, int resolution, Style style) {
        Font font = style == null || style.getFRFont() == null ? new Font("Dialog", Font.PLAIN, 12) : style.getFRFont();
        g.setFont(font.deriveFont(font.getSize2D() * (resolution <= 0 ? 96 : resolution) / 96f));
        g.setColor(Color.BLACK);
        g.drawLine(0, 0, width, height);
        String[] parts = getTexts();
        int ascent = g.getFontMetrics().getAscent();
        for (int i = 0; i < parts.length; i++) {
            int x = parts.length == 1 ? 2 : (width - g.getFontMetrics().stringWidth(parts[i]) - 2) * i / (parts.length - 1);
            int y = parts.length == 1 ? height - 2 : height - 2 - (height - ascent - 4) * i / (parts.length - 1);
            g.drawString(parts[i], Math.max(0, x), y);
        }
    }

    /** What the page is sent to draw the cell: the parts and the size. */
    public JSONObject toJSONObject(NodeVisitor visitor, Repository repo, int width, int height) throws JSONException {
        return JSONObject.create().put("type", "bias").put("text", text).put("width", width).put("height", height);
    }

    /** The same, for a cell drawn in the given style. */
    public JSONObject toJSONObject(NodeVisitor visitor, Repository repo, int width, int height, Style style) throws JSONException {
        return toJSONObject(visitor, repo, width, height);
    }

    /** Writes the parts into the cell's HTML tag. */
    public void paintTag(Repository repo, int width, int height, Style style, Tag tag) {
        tag.sub(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
