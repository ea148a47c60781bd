/*
 * Checks that AxisAlertLineListControlPane takes alert lines as one list per axis, in axis order,
 * and that updateAlertList returns them grouped the same way.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.plugin.chart.attr.axis.VanChartAlertValue;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AxisAlertLineListControlPaneTest {

    /**
     * Makes an alert line that carries only a pane selection name.
     */
    private static VanChartAlertValue alert(String name) {
        VanChartAlertValue value = new VanChartAlertValue();
        value.setAlertPaneSelectName(name);
        return value;
    }

    @Test
    public void alertLinesGoBackToTheAxisTheyCameFrom() {
        AxisAlertLineListControlPane pane = new AxisAlertLineListControlPane();
        VanChartAlertValue x1 = alert("x1");
        VanChartAlertValue y1 = alert("y1");
        VanChartAlertValue y2 = alert("y2");
        List<List<VanChartAlertValue>> in = new ArrayList<List<VanChartAlertValue>>();
        in.add(Collections.singletonList(x1));
        in.add(Arrays.asList(y1, y2));

        // populateAlertList followed by updateAlertList, with no edits in between, must return the
        // same lines in the same groups.
        pane.populateAlertList(in);
        List<List<VanChartAlertValue>> out = pane.updateAlertList();

        assertEquals(2, out.size());
        assertEquals(Collections.singletonList(x1), out.get(0));
        assertEquals(Arrays.asList(y1, y2), out.get(1));
        // Updating sets a line's axis name to the very string the pane holds for that axis, here
        // the second one, while its selection name stays as it was.
        assertSame(pane.getAllAxisNames()[1], y2.getAxisName());
        assertEquals("y2", y2.getAlertPaneSelectName());
    }

    @Test
    public void noAlertLinesGiveOneEmptyListPerAxis() {
        AxisAlertLineListControlPane pane = new AxisAlertLineListControlPane();
        List<List<VanChartAlertValue>> in = new ArrayList<List<VanChartAlertValue>>();
        in.add(new ArrayList<VanChartAlertValue>());
        in.add(new ArrayList<VanChartAlertValue>());

        pane.populateAlertList(in);
        List<List<VanChartAlertValue>> out = pane.updateAlertList();

        assertEquals(2, out.size());
        // Axes with no lines still get an empty list each, so the result keeps one entry per axis.
        assertTrue(out.get(0).isEmpty() && out.get(1).isEmpty());
    }
}
