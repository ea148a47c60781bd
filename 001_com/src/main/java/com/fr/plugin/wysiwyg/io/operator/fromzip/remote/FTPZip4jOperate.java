/*
 * Applies zip resource operations to a zip kept in the workspace by working on a local copy. Each
 * operation downloads the zip to a new temporary file with a UUID name and runs the matching
 * ZipTplHelper call on that temp path. Reads and queries then delete the temp file, while write
 * and delete upload it back to zipPath before deleting it. openStream keeps the temp file until
 * the returned stream is closed. lastModified does no download and asks the workspace for the
 * zip's own timestamp.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip.remote;

import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.stable.StableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 通过ftp端下载zip文件到本地进行zip4j的操作
 */
public class FTPZip4jOperate implements Zip4jOperate {

    /**
     * Copies the remote zip to a local file. A missing source or any error gives null; write asks
     * remoteMissing before it takes null for a zip that does not exist.
     */
    private static File download(String path, String local) {
        // 下载到本地
        try (InputStream inputStream = ContextIOUtils.WorkResource.openStream(path)) {
            // A null stream means the source could not be opened, and the method returns before
            // any local file is created.
            if(inputStream == null) {
                return null;
            }
            File file = ContextIOUtils.createFile(local);
            StableUtils.makesureFileExist(file);
            try (OutputStream fos = new FileOutputStream(file)) {
                IOUtils.copyBinaryTo(inputStream, fos);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the whole temp file into memory and writes it to path; an exception returns false
     * before deleteTemp runs, and on success the result is the one deleteTemp returns.
     */
    private static boolean uploadAndDeleteTemp(String path, File file) {
        // 上传
        try (InputStream inputStream = new FileInputStream(file)) {
            byte[] data = IOUtils.inputStream2Bytes(inputStream);
            ContextIOUtils.WorkResource.write(path, data);
        } catch (Exception e) {
            return false;
        }
        return deleteTemp(file);
    }

    private static boolean deleteTemp(File file) {
        return StableUtils.deleteFile(file);
    }

    /**
     * The workspace proxy turns a failed openStream into null, so a missing zip is told by exist,
     * whose failure throws; a failure counts as present.
     */
    private static boolean remoteMissing(String path) {
        try {
            return !ContextIOUtils.WorkResource.exist(path);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each call gets its own UUID-based name with the zip suffix, so concurrent operations on the
     * same zip use separate temp files.
     */
    private static String createTempPath() {
        return ContextIOUtils.createTempFile(UUID.randomUUID() + Constants.FILE_SUFFIX).getAbsolutePath();
    }

    @Override
    public boolean write(InputStream inputStream, String zipPath, String resource) {
        // 下载文件
        String tempPath = createTempPath();
        // download returns null both for a missing zip and for a failed copy, so the null case is
        // split below.
        File tempFile = download(zipPath, tempPath);
        if (tempFile == null) {
            // 需要特殊处理 这里是新增的编辑器editor.tpl文件
            if (!resource.equals("editor.tpl") || !remoteMissing(zipPath)) {
                return false;
            }
            // Creates the local file at tempPath so the upload step has a file to read.
            tempFile = ContextIOUtils.createFile(tempPath);
        }

        // 增删改操作
        boolean res = ZipTplHelper.saveResource(inputStream, tempPath, resource);
        if (!res) {
            return false;
        }

        // 上传
        return uploadAndDeleteTemp(zipPath, tempFile);
    }

    @Override
    public byte[] readFully(String zipPath, String resource) {
        // 下载文件
        String tempPath = createTempPath();
        File tempFile = download(zipPath, tempPath);
        // Null here also covers a download that failed partway, not only a missing zip.
        if (tempFile == null) {
            // 根本不存在
            return null;
        }

        // 增删改查操作
        byte[] bytes = ZipTplHelper.readResource(tempPath, resource);

        // 清理中间件 直接返回结果
        deleteTemp(tempFile);
        return bytes;
    }

    @Override
    public InputStream openStream(String zipPath, String resource) {
        // 下载文件
        String tempPath = createTempPath();
        File tempFile = download(zipPath, tempPath);
        if (tempFile == null) {
            // 根本不存在
            return null;
        }
        // Unlike readFully, the temp file cannot be deleted yet because src reads from it; it is
        // deleted here only when no stream was opened.
        InputStream src = ZipTplHelper.openStream(tempPath, resource);
        if (src == null) {
            deleteTemp(tempFile);
            return null;
        }
        // 借助包装返回结果 然后被调用者关闭时,将其清理掉
        return new InputStreamWrapper(src, tempFile);
    }

    /**
     * Passes reads, skip, available and mark/reset to the entry stream and adds one duty: close
     * also deletes the temp zip, so the temp file stays on disk until the caller closes the
     * stream.
     */
    private static class InputStreamWrapper extends InputStream {

        private InputStream inputStream;
        private File tempFile;

        public InputStreamWrapper(InputStream inputStream, File tempFile) {
            this.inputStream = inputStream;
            this.tempFile = tempFile;
        }

        @Override
        public void close() throws IOException {
            // The source is closed first, so no open handle remains on the temp file when it is
            // deleted.
            inputStream.close();
            deleteTemp(tempFile);
        }

        @Override
        public int read() throws IOException {
            return inputStream.read();
        }

        @Override
        public int read(@NotNull byte[] b) throws IOException {
            return inputStream.read(b);
        }

        @Override
        public int read(@NotNull byte[] b, int off, int len) throws IOException {
            return inputStream.read(b, off, len);
        }

        @Override
        public long skip(long n) throws IOException {
            return inputStream.skip(n);
        }

        @Override
        public int available() throws IOException {
            return inputStream.available();
        }

        @Override
        public synchronized void mark(int readlimit) {
            inputStream.mark(readlimit);
        }

        @Override
        public synchronized void reset() throws IOException {
            inputStream.reset();
        }

        @Override
        public boolean markSupported() {
            return inputStream.markSupported();
        }
    }

    @Override
    public boolean delete(String zipPath, String resource) {
        // 下载文件
        String tempPath = createTempPath();
        File tempFile = download(zipPath, tempPath);
        if (tempFile == null) {
            // 根本不存在
            return false;
        }

        // 增删改操作
        boolean res = ZipTplHelper.deleteResource(tempPath, resource);
        // Nothing is uploaded when deleteResource reports false, so the remote zip is left as it
        // was.
        if (!res) {
            return false;
        }

        // 上传并且删除临时文件
        return uploadAndDeleteTemp(zipPath, tempFile);
    }

    @Override
    public String[] list(String zipPath) {
        // 下载文件
        String tempPath = createTempPath();
        File tempFile = download(zipPath, tempPath);
        // Unlike the cache-backed list, a zip that cannot be downloaded gives null here, not an
        // empty array.
        if (tempFile == null) {
            // 根本不存在
            return null;
        }

        // 增删改查操作 直接返回即可
        String[] results = ZipTplHelper.listResource(tempPath);

        // 清理中间件 直接返回结果
        deleteTemp(tempFile);
        return results;
    }

    @Override
    public boolean exist(String zipPath, String resource) {
        // 下载文件
        String tempPath = createTempPath();
        File tempFile = download(zipPath, tempPath);
        if (tempFile == null) {
            // 根本不存在
            return false;
        }

        // 增删改查操作
        boolean res = ZipTplHelper.existResource(tempPath, resource);

        // 清理中间件 直接返回结果
        deleteTemp(tempFile);
        return res;
    }

    @Override
    public long lastModified(String zipPath, String resource) {
        // The resource argument is not used, so every entry of one zip reports the zip file's own
        // modification time.
        return ContextIOUtils.WorkResource.lastModified(zipPath);
    }

    @Override
    public boolean isDirectory(String zipPath, String resource) {
        // 下载文件
        String tempPath = createTempPath();
        File tempFile = download(zipPath, tempPath);
        if (tempFile == null) {
            // 根本不存在
            return false;
        }

        // 增删改查操作
        boolean res = ZipTplHelper.isDirectory(tempPath, resource);

        // 清理中间件 直接返回结果
        deleteTemp(tempFile);
        return res;
    }
}
