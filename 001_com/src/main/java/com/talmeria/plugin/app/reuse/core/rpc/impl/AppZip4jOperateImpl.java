/*
 * Carries out zip template resource operations on the local side: the shared KEY instance forwards
 * each call, with the same arguments, to the matching local method of ZipTplHelper and returns its
 * result unchanged.
 */
package com.talmeria.plugin.app.reuse.core.rpc.impl;

import com.lorbenex.resource.center.io.operator.fromzip.remote.ZipTplHelper;
import com.talmeria.plugin.app.reuse.core.rpc.AppZip4jOperate;

import java.io.InputStream;

public class AppZip4jOperateImpl implements AppZip4jOperate {
    /**
     * The class has no fields, so this single instance can be shared by every caller.
     */
    public static final AppZip4jOperateImpl KEY = new AppZip4jOperateImpl();


    @Override
    public boolean write(InputStream inputStream, String tplPath, String fileName) {
        return ZipTplHelper.localSave(inputStream, tplPath, fileName);
    }

    @Override
    public byte[] readFully(String tplPath, String fileName) {
        return ZipTplHelper.localRead(tplPath, fileName);
    }

    @Override
    public InputStream openStream(String tplPath, String fileName) {
        return ZipTplHelper.localOpenStream(tplPath, fileName);
    }

    @Override
    public boolean delete(String tplPath, String resourceName) {
        return ZipTplHelper.localDelete(tplPath, resourceName);
    }

    @Override
    public String[] list(String tplPath) {
        return ZipTplHelper.localList(tplPath);
    }

    @Override
    public boolean exist(String tplPath, String resourceName) {
        // Existence is answered by the helper's localExit method.
        return ZipTplHelper.localExit(tplPath, resourceName);
    }

    @Override
    public long lastModified(String tplPath, String resourceName) {
        return ZipTplHelper.localLastModified(tplPath, resourceName);
    }

    @Override
    public boolean isDirectory(String zipPath, String resourceName) {
        return ZipTplHelper.localIsDirectory(zipPath, resourceName);
    }
}
