/*
 * File operations addressed by a template path plus a file name. A single abstract stream-based
 * write is the one write implementers must provide.
 */
package com.talmeria.plugin.app.reuse.core.rpc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public interface AppZip4jOperate {

    /**
     * Wraps the bytes in an in-memory stream and forwards them to the abstract write.
     */
    default boolean write(String tplPath, String fileName, byte[] data) {
        return write(new ByteArrayInputStream(data), tplPath, fileName);
    }

    /**
     * Only reorders the arguments to match the abstract write.
     */
    default boolean write(String tplPath, String fileName, InputStream inputStream) {
        return write(inputStream, tplPath, fileName);
    }

    boolean write(InputStream inputStream, String tplPath, String fileName);

    boolean delete(String tplPath, String fileName);
    byte[] readFully(String tplPath, String fileName);
    InputStream openStream(String tplPath, String fileName);
    String[] list(String tplPath);
    boolean exist(String tplPath, String fileName);
    long lastModified(String tplPath, String fileName);
    boolean isDirectory(String tplPath, String fileName);
}
