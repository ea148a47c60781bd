/*
 * Runs each zip operation through the matching local method of ZipTplHelper, passing zipPath and
 * resourceName unchanged. The class is annotated with LogEnhance and each zipPath parameter with
 * TplPath. It has no fields and offers a shared KEY instance.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip.remote;

import com.fr.plugin.wysiwyg.io.exception.enhance.LogEnhance;
import com.fr.plugin.wysiwyg.io.exception.enhance.TplPath;

import java.io.InputStream;

@LogEnhance
public class Zip4jOperateImp implements Zip4jOperate {

    public static final Zip4jOperateImp KEY = new Zip4jOperateImp();

    @Override
    public boolean write(InputStream inputStream, @TplPath String zipPath, String resourceName) {
        return ZipTplHelper.localSave(inputStream, zipPath, resourceName);
    }

    @Override
    public byte[] readFully(@TplPath String zipPath, String resourceName) {
        return ZipTplHelper.localRead(zipPath, resourceName);
    }

    @Override
    public InputStream openStream(@TplPath String zipPath, String resourceName) {
        return ZipTplHelper.localOpenStream(zipPath, resourceName);
    }

    @Override
    public boolean delete(@TplPath String zipPath, String resourceName) {
        return ZipTplHelper.localDelete(zipPath, resourceName);
    }

    @Override
    public String[] list(@TplPath String zipPath) {
        return ZipTplHelper.localList(zipPath);
    }

    @Override
    public boolean exist(@TplPath String zipPath, String resourceName) {
        return ZipTplHelper.localExit(zipPath, resourceName);
    }

    @Override
    public long lastModified(@TplPath String zipPath, String resourceName) {
        // The resource name is passed along here, unlike FTPZip4jOperate, which reports the whole
        // zip's time.
        return ZipTplHelper.localLastModified(zipPath, resourceName);
    }

    @Override
    public boolean isDirectory(@TplPath String zipPath, String resourceName) {
        return ZipTplHelper.localIsDirectory(zipPath, resourceName);
    }
}
