/*
 * Abstracts a folder whose files can be read, written, created, removed and narrowed to a child
 * path, on disk or inside a zip archive.
 */
package com.lorbenex.app.reuse.core.base.directory;

import java.io.InputStream;

public interface Directory {

    String getPath();

    void write(String path, byte[] data) throws Exception;

    InputStream read(String path) throws Exception;

    void rm() throws Exception;

    void mkDir() throws Exception;

    void mkDir(String path) throws Exception;

    default boolean exist(String path) throws Exception {
        return false;
    }

    Directory subDirectory(String... path);
}
