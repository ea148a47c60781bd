/*
 * Checks that OpenVideoSettings survives a write to template XML and a read back, how older stored
 * settings without a usable flag load, and when invalidSetting treats the settings as unable to
 * play.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.plugin.wysiwyg.chart.openvideo.OpenVideoSettings;
import com.fr.plugin.wysiwyg.chart.type.OpenVideoType;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: the opening video settings of a form are stored with the template and read back, and
 * settings that cannot play are not handed to the page.
 */
public class OpenVideoSettingsXmlTest {

    @Test
    public void settingsReadBackAsWritten() throws Exception {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setUsable(true);
        settings.setTextContent("Welcome");
        settings.setExitTime(25);
        settings.setClickExit(true);
        settings.setOpenVideoType(OpenVideoType.CUSTOM);
        settings.setCustomBackPath("videos/back.webm");
        settings.setCustomTransPath("videos/trans.webm");

        StringWriter out = new StringWriter();
        // writeXML writes only the content, so the test opens the XML_TAG element and closes it
        // with end itself; flush pushes the text into the StringWriter before it is read.
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        writer.startTAG(OpenVideoSettings.XML_TAG);
        settings.writeXML(writer);
        writer.end();
        writer.flush();

        OpenVideoSettings copy = new OpenVideoSettings();
        // Reading into a fresh instance means that any field writeXML drops shows up as a default
        // value; the final equals covers the fields not checked one by one, such as the custom
        // paths.
        XMLableReader.createXMLableReader(out.toString()).readXMLObject(copy);

        assertEquals("Welcome", copy.getTextContent());
        assertEquals(25, copy.getExitTime(), 0);
        assertTrue(copy.getClickExit());
        assertEquals(OpenVideoType.CUSTOM, copy.getOpenVideoType());
        assertEquals(settings, copy);
    }

    @Test
    public void storedSettingsWithoutUsableFlagLoadAsEnabled() throws Exception {
        OpenVideoSettings copy = new OpenVideoSettings();
        // The stored element has no usable attribute, and the missing flag must load as true,
        // while the exit time falls back to DEFAULT_EXIT_TIME.
        XMLableReader.createXMLableReader("<OpenVideoSettings textContent=\"Hi\"/>").readXMLObject(copy);

        assertTrue(copy.isUsable());
        assertEquals(OpenVideoSettings.DEFAULT_EXIT_TIME, copy.getExitTime(), 0);
    }

    @Test
    public void customVideoWithoutBackgroundPathIsInvalid() {
        OpenVideoSettings settings = new OpenVideoSettings();
        settings.setUsable(true);
        settings.setOpenVideoType(OpenVideoType.CUSTOM);
        // A custom video with no background path counts as invalid; the transition path is never
        // set, and adding the back path alone makes the settings valid.
        assertTrue(settings.invalidSetting());

        settings.setCustomBackPath("videos/back.webm");
        assertFalse(settings.invalidSetting());

        // Turning usable off makes even a complete custom setup invalid.
        settings.setUsable(false);
        assertTrue(settings.invalidSetting());
    }
}
