/*
 * Checks that JSEventCompatibility.compatible prepends the "use document" directive and a newline
 * to a template's page-load script only when the template's version mark is old enough.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Scripts of old templates get the "use document" directive; which keys call for it depends on
 * each template's own version.
 */
public class JSEventCompatibilityTest {

    /**
     * Version and script go in through a TemplateVersionAttrMark and setDuchampLoaded; the test
     * reads the script back with getDuchampLoaded after compatible runs.
     */
    private static DuchampTemplate template(String version, String pageLoad) {
        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        template.addAttrMark(new TemplateVersionAttrMark(version));
        template.setDuchampLoaded(pageLoad);
        return template;
    }

    @Test
    public void documentCallsForTheDirectiveOnlyInTemplatesOlderThanItsVersion() {
        // Version 001.002 gets the prefix and 001.003 does not, so the cutoff lies between these
        // two versions.
        DuchampTemplate old = template("001.002", "document.title = 'a'");
        JSEventCompatibility.compatible(old);
        assertEquals("\"use document\";\ndocument.title = 'a'", old.getDuchampLoaded());

        DuchampTemplate newer = template("001.003", "document.title = 'a'");
        JSEventCompatibility.compatible(newer);
        assertEquals("document.title = 'a'", newer.getDuchampLoaded());
    }
}
