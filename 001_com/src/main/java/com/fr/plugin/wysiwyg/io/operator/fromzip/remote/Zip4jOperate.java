/*
 * Declares zip operations with a stream-first write, and both ZipFileOperate write overloads
 * forward to it, so an implementation supplies only one write. The other methods are redeclared
 * abstract from ZipFileOperate, and the interface carries the WorkspaceAPI annotation.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip.remote;

import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;
import com.fr.workspace.base.WorkspaceAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * zip4j依赖包操作 二合一
 */

@WorkspaceAPI
public interface Zip4jOperate extends ZipFileOperate {

    @Override
    default boolean write(String zipPath, String resourceName, byte[] data) {
        // The bytes are wrapped in a ByteArrayInputStream so both overloads end in the same write.
        return write(new ByteArrayInputStream(data), zipPath, resourceName);
    }

    @Override
    default boolean write(String zipPath, String resourceName, InputStream data) {
        return write(data, zipPath, resourceName);
    }

    /**
     * Taking the stream first is what keeps this signature apart from the (String, String,
     * InputStream) overload.
     */
    boolean write(InputStream inputStream, String zipPath, String resourceName);

    @Override
    boolean delete(String zipPath, String resourceName);

    @Override
    byte[] readFully(String zipPath, String resourceName);

    @Override
    InputStream openStream(String zipPath, String resourceName);

    @Override
    String[] list(String zipPath);

    @Override
    boolean exist(String zipPath, String resourceName);

    @Override
    long lastModified(String zipPath, String resourceName);

    @Override
    boolean isDirectory(String zipPath, String resourceName);
}
