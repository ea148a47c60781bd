package com.fr.plugin.wysiwyg.io.sync.service;

import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a temporary file and deletes it when the stream is closed, so whoever takes the stream
 * also takes care of the file.
 */
public class TempFileInputStream extends FileInputStream {

    private final File file;

    private boolean closed;

    public TempFileInputStream(File file) throws FileNotFoundException {
        super(file);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            synchronized (this) {
                // The flag makes a second close skip the delete and the warning.
                if (!closed) {
                    closed = true;
                    // A file already gone is not warned about.
                    if (file.exists() && !file.delete()) {
                        FineLoggerFactory.getLogger().warn("temp file {} could not be deleted", file.getAbsolutePath());
                    }
                }
            }
        }
    }
}
