/*
 * Adds byte-array writes and deletes done directly on the zip through ZipTplHelper to the
 * read-only access; the InputStream write is inherited and still throws
 * UnsupportedOperationException.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip;

import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;

import java.io.ByteArrayInputStream;

/**
 * 直接读tpl的操作IO类
 *
 */
public class ZipFileOperateFromZip extends OnlyReadOperateFromZip {

    public static final ZipFileOperateFromZip KEY = new ZipFileOperateFromZip();

    @Override
    public boolean write(String zipPath, String resourceName, byte[] data) {
        // saveResource takes a stream, so the bytes are wrapped in one.
        return ZipTplHelper.saveResource(new ByteArrayInputStream(data), zipPath, resourceName);
    }

    @Override
    public boolean delete(String zipPath, String resourceName) {
        return ZipTplHelper.deleteResource(zipPath, resourceName);
    }
}
