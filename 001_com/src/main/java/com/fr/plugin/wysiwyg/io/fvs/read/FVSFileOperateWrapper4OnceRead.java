/*
 * Serves read-only access to resources inside compressed template files by passing every read call
 * straight to one shared read-only operator, built once when the class loads. Write and delete
 * calls throw UnsupportedOperationException, so callers must pick another operator wrapper when
 * they need to change a file.
 */
package com.fr.plugin.wysiwyg.io.fvs.read;

import com.fr.plugin.wysiwyg.io.ZipIOOperatorBuilder;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;

import java.io.InputStream;

/**
 * once read wrapper
 * <p>
 * 只读访问压缩文件，不支持写入和删除
 */
public class FVSFileOperateWrapper4OnceRead implements FVSFileOperate {
    /**
     * Static and shared by every instance, so all readers of this wrapper go through the same
     * operator and no per-path state is kept here.
     */
    private static ZipFileOperate zipFileOperatorFromZip = ZipIOOperatorBuilder.newZipBuilder().buildOnlyReadFileOperateFromZip();

    @Override
    public boolean write(String zipPath, String resourceName, byte[] data) {
        // Both write overloads and delete throw instead of returning false, so a caller cannot
        // mistake a rejected write for a failed one.
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip when once read.");
    }

    @Override
    public boolean write(String zipPath, String resourceName, InputStream inputStream) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip when once read.");
    }

    @Override
    public boolean delete(String zipPath, String resourceName) {
        throw new UnsupportedOperationException("[ZIP IO]: not support delete direct from zip when once read.");
    }

    @Override
    public byte[] readFully(String zipPath, String resourceName) {
        return zipFileOperatorFromZip.readFully(zipPath, resourceName);
    }

    @Override
    public InputStream openStream(String zipPath, String resourceName) {
        return zipFileOperatorFromZip.openStream(zipPath, resourceName);
    }

    @Override
    public String[] list(String zipPath) {
        return zipFileOperatorFromZip.list(zipPath);
    }

    @Override
    public boolean exist(String zipPath, String resourceName) {
        return zipFileOperatorFromZip.exist(zipPath, resourceName);
    }

    @Override
    public long lastModified(String zipPath, String resourceName) {
        return zipFileOperatorFromZip.lastModified(zipPath, resourceName);
    }

    @Override
    public boolean isDirectory(String zipPath, String resourceName) {
        return zipFileOperatorFromZip.isDirectory(zipPath, resourceName);
    }
}
