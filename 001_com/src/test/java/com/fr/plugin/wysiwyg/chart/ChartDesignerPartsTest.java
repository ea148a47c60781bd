/*
 * Unit checks that need no running designer. They cover parsing the page's config-panel JSON into
 * a rectangle and a pixel ratio, a round trip of a background through the WisdomTree background
 * pane, and the selection rules of the combo box that has a default "none" entry.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.background.ColorBackground;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIComboBoxDefaultNone;
import com.fr.plugin.wysiwyg.chart.designer.wisdomtree.WisdomTreeBackgroundPane;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeElectron;
import com.fr.stable.collections.combination.Pair;
import org.junit.Test;

import java.awt.Color;
import java.awt.Rectangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 2: where the chart edit dialog goes comes from the page's report of its config panel; the
 * data panes' "none" field box gives no field until a column is chosen.
 */
public class ChartDesignerPartsTest {

    @Test
    public void configPanelRectangleAndPixelRatioAreReadFromThePage() {
        JSONObject js = new JSONObject("{\"x\":10.4,\"y\":20,\"width\":300,\"height\":500.6,\"dpi\":1.5}");

        Pair<Rectangle, Float> pair = ChartEditDialogHelper.parseJsObjectToPair(js);

        // Fractions are rounded to the nearest integer: 10.4 becomes 10 and 500.6 becomes 501,
        // while the dpi of 1.5 is kept as a float.
        assertEquals(new Rectangle(10, 20, 300, 501), pair.getFirst());
        assertEquals(1.5f, pair.getSecond(), 0);
    }

    @Test
    public void missingPixelRatioReadsAsOne() {
        Pair<Rectangle, Float> pair = ChartEditDialogHelper.parseJsObjectToPair(new JSONObject("{\"width\":100}"));

        // A missing x, y and height each read as 0, and a missing dpi reads as 1.
        assertEquals(new Rectangle(0, 0, 100, 0), pair.getFirst());
        assertEquals(1f, pair.getSecond(), 0);
    }

    @Test
    public void wisdomTreeBackgroundPaneWritesTheBackgroundItShows() {
        WisdomTreeElectron shown = new WisdomTreeElectron();
        shown.getGeneralInfo().setBackground(ColorBackground.getInstance(Color.RED));
        WisdomTreeElectron edited = new WisdomTreeElectron();
        WisdomTreeBackgroundPane pane = new WisdomTreeBackgroundPane();

        pane.populateBean(shown);
        // Populating from one bean and updating another, so the red background can reach edited
        // only through the pane.
        pane.updateBean(edited);

        assertEquals(ColorBackground.getInstance(Color.RED), edited.getGeneralInfo().getBackground());
    }

    @Test
    public void noneFieldBoxGivesNoFieldUntilAColumnIsChosenAndKeepsItsEntryWhenRefilled() {
        UIComboBoxDefaultNone box = new UIComboBoxDefaultNone();
        // With no column to choose, the selected value reads as null.
        assertNull(box.getSelectedString());

        box.removeAllItems();
        box.addItem("amount");
        assertEquals(2, box.getItemCount());
        // After a refill with one column there are two entries, because an entry besides "amount"
        // is kept, and the selection still gives null.
        assertNull(box.getSelectedString());

        box.setSelectedItem("amount");
        assertEquals("amount", box.getSelectedString());
    }
}
