/*
 * Checks two helpers of DuchampUIModeAutoChangeLine: the style it uses for HTML display scales the
 * font size down, and the font metrics it returns measure the font they are given.
 */
package com.fr.plugin.wysiwyg.web.component.execute;

import com.fr.base.Style;
import com.fr.general.FRFont;
import org.junit.Test;

import java.awt.Font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DuchampUIModeAutoChangeLineTest {

    @Test
    public void htmlStyleShrinksTheFontToThreeQuarters() {
        Style style = Style.getInstance().deriveFRFont(FRFont.getInstance("Dialog", Font.PLAIN, 16));

        Style html = new DuchampUIModeAutoChangeLine().getStyleWhenShowAsHTML(style);

        // A 16-point font must come back at 16 × 0.75 = 12, compared as a float with a small
        // tolerance.
        assertEquals(12f, html.getFRFont().getSize2D(), 0.001f);
    }

    @Test
    public void metricsMeasureWithTheGivenFont() {
        FRFont font = FRFont.getInstance("Dialog", Font.PLAIN, 20);

        assertTrue(new DuchampUIModeAutoChangeLine().getFontMetrics(font).getHeight() > 0);
        assertEquals(font.getSize(), new DuchampUIModeAutoChangeLine().getFontMetrics(font).getFont().getSize());
    }
}
