/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the wrapped stream up to (not including) the first place where the given end bytes appear
 * (or up to its end when they never do).
 */
public class IgnoreBytesInputStream extends InputStream {

    private final InputStream in;
    private final byte[] end;
    private final int[] window;
    private int count;
    private int start;
    private boolean finished;

    public IgnoreBytesInputStream(InputStream in, byte[] end) {
        this.in = in;
        this.end = end == null ? new byte[0] : end.clone();
        this.window = new int[Math.max(1, this.end.length)];
    }

    @Override
    public int read() throws IOException {
        if (end.length == 0) {
            return finished ? -1 : in.read();
        }
        while (!finished && count < end.length) {
            int b = in.read();
            if (b < 0) {
                finished = true;
                break;
            }
            window[(start + count) % end.length] = b;
            count++;
        }
        if (!finished && matches()) {
            finished = true;
            count = 0;
            return -1;
        }
        if (count == 0) {
            return -1;
        }
        int b = window[start];
        start = (start + 1) % end.length;
        count--;
        return b;
    }

    private boolean matches() {
        if (count < end.length) {
            return false;
        }
        for (int i = 0; i < end.length; i++) {
            if (window[(start + i) % end.length] != (end[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
