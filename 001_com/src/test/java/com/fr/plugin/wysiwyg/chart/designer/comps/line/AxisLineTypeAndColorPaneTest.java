/*
 * Checks that AxisLineTypeAndColorPane carries a line width and an arrow flag from one
 * AxisLineAttr to another through populate and update.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLineAttr;
import com.fr.plugin.wysiwyg.chart.type.LineWidthType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AxisLineTypeAndColorPaneTest {

    /**
     * Populates the pane from one attr and updates a fresh one, so only what the pane holds
     * reaches the result.
     */
    private static AxisLineAttr roundTrip(LineWidthType type, boolean arrow) {
        AxisLineTypeAndColorPane pane = new AxisLineTypeAndColorPane();
        AxisLineAttr in = new AxisLineAttr();
        in.setLineWidthType(type);
        in.setHasArrow(arrow);
        pane.populate(in);
        AxisLineAttr out = new AxisLineAttr();
        pane.update(out);
        return out;
    }

    @Test
    public void arrowedLineKeepsWidthAndArrow() {
        AxisLineAttr out = roundTrip(LineWidthType.LINE_MEDIUM, true);
        assertEquals(LineWidthType.LINE_MEDIUM, out.getLineWidthType());
        assertTrue(out.isHasArrow());
    }

    @Test
    public void plainLineHasNoArrow() {
        AxisLineAttr out = roundTrip(LineWidthType.LINE_THICK, false);
        assertEquals(LineWidthType.LINE_THICK, out.getLineWidthType());
        assertFalse(out.isHasArrow());
    }

    @Test
    public void noLineClearsTheArrow() {
        // With no line drawn, the arrow is cleared even though the input asked for one.
        AxisLineAttr out = roundTrip(LineWidthType.LINE_NONE, true);
        assertEquals(LineWidthType.LINE_NONE, out.getLineWidthType());
        assertFalse(out.isHasArrow());
    }
}
