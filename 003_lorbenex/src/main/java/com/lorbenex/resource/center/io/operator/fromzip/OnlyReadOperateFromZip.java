/*
 * Read-only zip operator that forwards each read call to the ZipTplHelper static method of the
 * same purpose, passing its arguments unchanged. Both write overloads and delete throw
 * UnsupportedOperationException. The class holds no fields, so the single shared KEY instance can
 * serve all callers.
 */
package com.lorbenex.resource.center.io.operator.fromzip;

import com.lorbenex.resource.center.io.operator.ZipFileOperate;
import com.lorbenex.resource.center.io.operator.fromzip.remote.ZipTplHelper;

import java.io.InputStream;

public class OnlyReadOperateFromZip implements ZipFileOperate {
    /**
     * Shared instance; since the class keeps no state, callers can reuse it instead of creating
     * new ones.
     */
    public static final OnlyReadOperateFromZip KEY = new OnlyReadOperateFromZip();

    @Override
    public boolean write(String zipPath, String resourceName, byte[] content) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip");
    }

    @Override
    public boolean write(String zipPath, String resourceName, InputStream inputStream) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip");
    }

    /**
     * Delete is refused with the same write message, so callers get one error text for every kind
     * of modification.
     */
    @Override
    public boolean delete(String zipPath, String resourceName) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip");
    }

    @Override
    public byte[] readFully(String zipPath, String resourceName) {
        return ZipTplHelper.readResource(zipPath, resourceName);
    }

    @Override
    public InputStream openStream(String zipPath, String resourceName) {
        return ZipTplHelper.openStream(zipPath, resourceName);
    }

    @Override
    public String[] list(String zipPath) {
        return ZipTplHelper.listResource(zipPath);
    }

    @Override
    public boolean exist(String zipPath, String resourceName) {
        return ZipTplHelper.existResource(zipPath, resourceName);
    }

    @Override
    public long lastModified(String zipPath, String resourceName) {
        return ZipTplHelper.lastModified(zipPath, resourceName);
    }

    @Override
    public boolean isDirectory(String zipPath, String resourceName) {
        return ZipTplHelper.isDirectory(zipPath, resourceName);
    }
}
