/*
 * Zip operator that keeps its parent's read forwarding and adds byte-array writing and entry
 * deletion through ZipTplHelper.
 */
package com.lorbenex.resource.center.io.operator.fromzip;

import com.lorbenex.resource.center.io.operator.fromzip.remote.ZipTplHelper;

import java.io.ByteArrayInputStream;

public class ZipFileOperateFromZip extends OnlyReadOperateFromZip {
    public static final ZipFileOperateFromZip KEY = new ZipFileOperateFromZip();

    @Override
    public boolean write(String zipPath, String resourceName, byte[] content) {
        // The bytes are wrapped in a stream because ZipTplHelper.saveResource takes an InputStream
        // first, then the zip path and the entry name.
        return ZipTplHelper.saveResource(new ByteArrayInputStream(content), zipPath, resourceName);
    }

    @Override
    public boolean delete(String zipPath, String resourceName) {
        return ZipTplHelper.deleteResource(zipPath, resourceName);
    }


}
