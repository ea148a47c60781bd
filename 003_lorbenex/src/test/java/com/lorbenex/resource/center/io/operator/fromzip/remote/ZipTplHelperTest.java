/*
 * Checks that ZipTplHelper treats an entry name with a leading slash as the entry that the zip
 * stores without one. Each test writes a temp item.cpt zip with one cover.png entry using
 * java.util.zip. It then saves over or deletes that entry through the helper. The result is read
 * back by header names with zip4j, or through the helper's own read and exists calls.
 */
package com.lorbenex.resource.center.io.operator.fromzip.remote;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Saving and deleting entries of a zip on disk, by the name a reader uses.
 */
public class ZipTplHelperTest {

    @Test
    public void saveWithLeadingSlashReplacesTheEntry() throws Exception {
        String zip = zipWith("cover.png", "old");

        ZipTplHelper.localSave(new ByteArrayInputStream("new".getBytes(StandardCharsets.UTF_8)), zip, "/cover.png");

        // A single header after the save shows that the entry was replaced, not joined by a second
        // entry named /cover.png.
        assertEquals(1, names(zip).size());
        assertEquals("new", new String(ZipTplHelper.localRead(zip, "/cover.png"), StandardCharsets.UTF_8));
    }

    @Test
    public void deleteWithLeadingSlashRemovesTheEntry() throws Exception {
        String zip = zipWith("cover.png", "old");

        ZipTplHelper.localDelete(zip, "/cover.png");

        assertFalse(ZipTplHelper.localExit(zip, "/cover.png"));
    }

    private static String zipWith(String entry, String content) throws Exception {
        File dir = Files.createTempDirectory("zip-tpl").toFile();
        File file = new File(dir, "item.cpt");
        // The stream is closed in finally so the zip's central directory is written before the
        // helpers open the file.
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(file.toPath()));
        try {
            out.putNextEntry(new java.util.zip.ZipEntry(entry));
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static List<String> names(String zip) throws Exception {
        List<String> names = new ArrayList<String>();
        for (FileHeader header : new ZipFile(zip).getFileHeaders()) {
            names.add(header.getFileName());
        }
        return names;
    }
}
