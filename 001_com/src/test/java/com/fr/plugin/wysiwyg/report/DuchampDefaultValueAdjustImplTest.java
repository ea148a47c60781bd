package com.fr.plugin.wysiwyg.report;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Rich text font sizes outside the dashboard designer mode follow the resolution. */
public class DuchampDefaultValueAdjustImplTest {

    @Test
    public void richTextSizeIsScaledByTheResolutionAndRoundedUp() {
        assertEquals(13, new DuchampDefaultValueAdjustImpl().adjustRichTextTransform(10, 1.25));
    }
}
