/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.zip4j.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of one zip entry.
 */
public class ZipInputStream extends InputStream {

    private final InputStream in;

    public ZipInputStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    /**
     * Closes the stream; the check of the entry's CRC is skipped when asked.
     */
    public void close(boolean skipCRCCheck) throws IOException {
        // Neither close here checks the CRC, unlike zip4j, which checks unless skipped.
        in.close();
    }
}
