/*
 * Recovers from a failed zip save by putting a leftover sibling file in place of the zip.
 * dealSaveZipException4Remove finds a file in the zip's folder whose path begins with the zip's
 * path. It then retries deleting the zip and renaming that file onto it. If every retry fails, it
 * moves the file to a fresh "_c" name, saves the stream there and throws.
 * dealSaveZipException4Write only checks that the zip can really be opened for writing.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip.remote.exception;

import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.operator.exception.ZipIOOperateException;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.stable.AssistUtils;
import com.fr.zip4j.core.ZipFile;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DealException {

    /**
     * Returns true once fvs123 has replaced the zip, and false when no such sibling exists; every
     * other outcome ends in a ZipIOOperateException. The exception thrown near the end is itself
     * caught below and wrapped again, as is an InterruptedException from the sleeps.
     */
    public static boolean dealSaveZipException4Remove(ZipFile zip, InputStream is, String path, String fileName) {
        ZipIOLogger.error("start deal exception, path is {}, resource is {}", path, fileName);
        try {
            File zipFile = zip.getFile();
            File fvs123 = findFVS123File(zipFile);
            if (fvs123 == null) {
                return false;
            }
            if (zipFile.exists()) {
                // Up to 100 attempts, 600 ms apart, so about 60 seconds in all for the zip to
                // become deletable.
                for (int i = 0; i < 100; i++) {
                    ZipIOLogger.error("try delete, path is {}, resource is {}, try {} times", path, fileName, i);
                    Thread.sleep(600L);
                    if (zipFile.delete()) {
                        ZipIOLogger.error("try delete, path is {}, resource is {}, try {} times success", path, fileName, i);
                        if (fvs123.renameTo(zipFile)) {
                            return true;
                        }
                        // A failed rename after a successful delete leaves the zip absent, so
                        // control falls through to the rename loop below, which retries the
                        // rename.
                        break;
                    }
                }
            }
            if (!zipFile.exists()) {
                for (int i = 0; i < 100; i++) {
                    ZipIOLogger.error("try rename, path is {}, resource is {}, try {} times", path, fileName, i);
                    Thread.sleep(600L);
                    if (fvs123.renameTo(zipFile)) {
                        ZipIOLogger.error("try rename, path is {}, resource is {}, try {} times success", path, fileName, i);
                        return true;
                    }
                }
            }
            // Neither path worked, so the fvs123 content is moved to an unused name, the incoming
            // stream is saved there as well, and the caller still gets an exception.
            String path_c = getPath_C(zipFile);
            if (fvs123.renameTo(ContextIOUtils.createFile(path_c))) {
                ZipTplHelper.localSave(is, path_c, fileName);
            }
            ZipIOLogger.error("The process cannot access the file because it is being used by another process，" + " back fvs file is: " + path_c);
            throw new ZipIOOperateException("The process cannot access the file because it is being used by another process");

        } catch (Exception e) {
            throw new ZipIOOperateException(e);
        }
    }

    // 查找同目录下路径以zip路径开头、但不是zip本身的文件
    private static File findFVS123File(File zipFile) {
        File parent = zipFile.getParentFile();
        if (parent == null || !parent.exists()) {
            return null;
        }
        File[] files = parent.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            // Excluding the zip itself is needed because its own path always starts with itself.
            // The first match in listFiles order is returned, and that order is not fixed.
            if (!AssistUtils.equals(file.getPath(), zipFile.getPath()) && file.getPath().startsWith(zipFile.getPath())) {
                return file;
            }
        }
        return null;
    }

    public static boolean dealSaveZipException4Write(ZipFile zip, String zipPath, String fileName) {
        if (!canWriteInternal(zip.getFile())) {
            ZipIOLogger.error("zip file can not write, path is {}, resource is {}", zipPath, fileName);
            throw new ZipIOOperateException("zip file can not write");
        }
        // Reaching here means the zip passed the write check, and false is returned.
        return false;
    }

    /**
     * Example with suffix S: if dir/a followed by S exists, dir/a_c plus S is tried, then
     * dir/a_c_c plus S, and the first missing path is returned. replace removes every occurrence
     * of the suffix in the path, not only the trailing one.
     */
    private static String getPath_C(File originFile) {
        // 追加"_c"直到得到一个不存在的文件名
        StringBuilder path_c = new StringBuilder(originFile.getPath().replace(Constants.FILE_SUFFIX, ""));
        while (ContextIOUtils.createFile(path_c + Constants.FILE_SUFFIX).exists()) {
            path_c.append("_c");
        }
        return path_c.toString() + Constants.FILE_SUFFIX;
    }

    private static boolean canWriteInternal(File file) {
        try {
            // canWrite only checks permission, and a missing file already fails here. The rw open
            // below also fails when the file cannot actually be opened.
            if (!file.canWrite()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try (RandomAccessFile r = new RandomAccessFile(file, "rw")) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
