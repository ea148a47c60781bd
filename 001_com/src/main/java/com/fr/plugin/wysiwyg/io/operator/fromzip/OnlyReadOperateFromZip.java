/*
 * Read-only zip access that passes each read and query straight to ZipTplHelper with the given
 * zipPath and resourceName. Both write overloads and delete throw UnsupportedOperationException.
 * The directory list is not overridden, so it uses the interface default prefix filter over the
 * full listing.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip;

import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;

import java.io.InputStream;

public class OnlyReadOperateFromZip implements ZipFileOperate {

    /**
     * Shared instance; the class has no fields, so one instance can serve every caller.
     */
    public static final OnlyReadOperateFromZip KEY = new OnlyReadOperateFromZip();

    /**
     * ZipFileOperateFromZip overrides this overload and delete, but not the InputStream write,
     * which still throws there.
     */
    @Override
    public boolean write(String zipPath, String resourceName, byte[] data) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip");
    }

    @Override
    public boolean write(String zipPath, String resourceName, InputStream data) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip");
    }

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
