/*
 * Local-file implementation of the zip contract. Each method passes its arguments straight to the
 * ZipTplHelper local method for the same operation, and write receives its stream through the
 * interface's default overloads.
 */
package com.lorbenex.resource.center.io.operator.fromzip.remote;

import java.io.InputStream;

public class Zip4jOperateImp implements Zip4jOperate {
    /**
     * Stateless shared instance; it is also the target passed to Zip4jOperateRPC's constructor.
     */
    public static final Zip4jOperateImp KEY = new Zip4jOperateImp();

    @Override
    public boolean write(InputStream readIn, String zipPath, String resourceName) {
        return ZipTplHelper.localSave(readIn, zipPath, resourceName);
    }

    @Override
    public boolean delete(String zipPath, String resourceName) {
        return ZipTplHelper.localDelete(zipPath, resourceName);
    }

    @Override
    public byte[] readFully(String zipPath, String resourceName) {
        return ZipTplHelper.localRead(zipPath, resourceName);
    }

    @Override
    public InputStream openStream(String zipPath, String resourceName) {
        return ZipTplHelper.localOpenStream(zipPath, resourceName);
    }

    @Override
    public String[] list(String zipPath) {
        return ZipTplHelper.localList(zipPath);
    }

    @Override
    public boolean exist(String zipPath, String resourceName) {
        return ZipTplHelper.localExit(zipPath, resourceName);
    }

    @Override
    public long lastModified(String zipPath, String resourceName) {
        return ZipTplHelper.localLastModified(zipPath, resourceName);
    }

    @Override
    public boolean isDirectory(String zipPath, String resourceName) {
        return ZipTplHelper.localIsDirectory(zipPath, resourceName);
    }
}
