/*
 * Checks that a TempFileInputStream reads its file normally, deletes the file once closed, and
 * lets close be called a second time without throwing.
 */
package com.fr.plugin.wysiwyg.io.sync.service;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TempFileInputStreamTest {

    @Test
    public void theTempFileIsGoneOnceTheStreamIsClosed() throws Exception {
        File file = File.createTempFile("fvs-sync", ".zip");
        Files.write(file.toPath(), "zip".getBytes(StandardCharsets.UTF_8));
        TempFileInputStream in = new TempFileInputStream(file);
        assertEquals('z', in.read());
        assertTrue(file.exists());
        in.close();
        assertFalse(file.exists());
        in.close();
    }
}
