/*
 * Checks that MissingFontHelper.checkMissingFonts returns a JSON array with the family names the
 * server cannot supply, and an empty array for null or empty input.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.general.FRFont;
import com.fr.json.JSONArray;
import org.junit.Test;

import java.awt.Font;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class MissingFontHelperTest {

    @Test
    public void aFontTheServerLacksIsReportedByName() {
        JSONArray missing = MissingFontHelper.checkMissingFonts(Arrays.asList(
                FRFont.getInstance("Dialog", Font.PLAIN, 12),
                FRFont.getInstance("NoSuchFont-h3-test", Font.PLAIN, 12)));

        // Dialog is a logical font that Java always provides, so only the made-up family is
        // expected in the result.
        assertEquals(1, missing.size());
        assertEquals("NoSuchFont-h3-test", missing.optString(0));
    }

    @Test
    public void noFontsGiveAnEmptyResult() {
        assertEquals(0, MissingFontHelper.checkMissingFonts(null).size());
        assertEquals(0, MissingFontHelper.checkMissingFonts(Collections.<FRFont>emptyList()).size());
    }
}
