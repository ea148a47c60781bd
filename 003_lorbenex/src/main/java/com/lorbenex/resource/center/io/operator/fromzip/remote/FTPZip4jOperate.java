/*
 * Reads and changes entries inside a template stored in the remote workspace. It copies the whole
 * template to a uniquely named local temp file, runs the ZipTplHelper operation on that copy and,
 * for write and delete, sends the changed copy back. Every method except lastModified follows the
 * same order: create a temp path, download, act on the local file, then upload or delete the temp
 * file. A missing template or a failed download ends the call early with null or false. openStream
 * hands the temp file's lifetime to a wrapper stream, which removes the file when it is closed.
 */
package com.lorbenex.resource.center.io.operator.fromzip.remote;

import com.lorbenex.resource.center.ReuseResourceContextUtils;
import com.fr.general.IOUtils;
import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class FTPZip4jOperate implements Zip4jOperate {
    /**
     * 下载模板到临时文件夹
     *
     * @return 临时文件，模板不存在或下载失败时为 null
     */
    private static File download(String tplPath, String downloadPath) {
        // A null stream from the workspace means the template does not exist. Any exception while
        // opening or copying is swallowed and reported as a null result.
        try (InputStream readIn = WorkContext.getWorkResource().openStream(tplPath)) {
            if (readIn == null) {
                return null;
            }
            //模板存在则写入临时文件
            File tempFile = new File(downloadPath);
            StableUtils.makesureFileExist(tempFile);
            try (OutputStream fileOut = new FileOutputStream(tempFile)) {
                IOUtils.copyBinaryTo(readIn, fileOut);
            }
            return tempFile;
        } catch (Exception e) {
            //下载失败，写入失败都到这，不管
            return null;
        }
    }

    /**
     * 把临时文件上传到ftp，并且删除临时文件
     *
     * @return 是否删除成功
     */
    private static boolean uploadAndDeleteTemp(String tplPath, File loadPath) {
        // The whole temp file is read into a byte array before a single workspace write replaces
        // the remote template.
        try (InputStream readIn = new FileInputStream(loadPath)) {
            // 这里把文件写回去
            WorkContext.getWorkResource().write(tplPath, IOUtils.inputStream2Bytes(readIn));
        } catch (Exception e) {
            //上传失败，写入失败都到这，不管
            return false;
        }
        // The temp file is deleted only after the write-back succeeds and its stream is closed. If
        // the upload throws, the method returns false and the temp file stays on disk.
        return deleteTemp(loadPath);
    }

    /**
     * 删除临时文件
     *
     * @return 是否删除成功
     */
    private static boolean deleteTemp(File loadPath) {
        return StableUtils.deleteFile(loadPath);
    }

    /**
     * 创建一个临时文件
     *
     * @return 临时文件路径
     */
    private static String createTempPath() {
        // A random UUID file name keeps concurrent calls from sharing a temp file. The absolute
        // path is returned because ZipTplHelper works on path strings.
        return ReuseResourceContextUtils.createTempFile(UUID.randomUUID() + ".tmp").getAbsolutePath();
    }

    /**
     * 写入资源
     *
     * @param tplPath     需要读取的模板
     * @param resourceName  写入的路径
     */
    @Override
    public boolean write(InputStream inputStream, String tplPath, String resourceName) {
        // Write downloads, edits locally, then uploads. If saveResource fails, the temp file is
        // deleted and the remote template is left unchanged.
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return false;
        }
        // 写入
        boolean b = ZipTplHelper.saveResource(inputStream, tempPath, resourceName);
        if (!b) {
            deleteTemp(tempFile);
            return false;
        }
        // 上传资源
        return uploadAndDeleteTemp(tplPath, tempFile);
    }

    /**
     * 读取资源
     */
    @Override
    public byte[] readFully(String tplPath, String resourceName) {
        // Reads the entry from a downloaded copy and deletes that copy before returning. A null
        // result can mean the template could not be downloaded, or whatever readResource returns
        // for the entry.
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return null;
        }
        // 读取资源
        byte[] fileBytes = ZipTplHelper.readResource(tempPath, resourceName);
        // 删除
        deleteTemp(tempFile);
        return fileBytes;
    }

    /**
     * 打开流
     */
    @Override
    public InputStream openStream(String tplPath, String resourceName) {
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return null;
        }
        // 读取资源
        InputStream inputStream = ZipTplHelper.openStream(tempPath, resourceName);
        // If the entry cannot be opened, the temp file is removed at once. Otherwise the caller
        // must close the returned stream, because that close is what deletes the temp file.
        if (inputStream == null) {
            deleteTemp(tempFile);
            return null;
        } else {
            // 关闭后删除临时文件
            return new InputStreamWrapper(inputStream, tempFile);
        }
    }

    /**
     * 删除资源
     */
    @Override
    public boolean delete(String tplPath, String resourceName) {
        // Same sequence as write: if the local delete fails, the copy is discarded and false is
        // returned without uploading.
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return false;
        }
        // 删除资源
        boolean b = ZipTplHelper.deleteResource(tempPath, resourceName);
        if (!b) {
            deleteTemp(tempFile);
            return false;
        }
        // 上传资源
        return uploadAndDeleteTemp(tplPath, tempFile);
    }

    /**
     * 获取文件列表
     */
    @Override
    public String[] list(String tplPath) {
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return null;
        }
        String[] files = ZipTplHelper.listResource(tempPath);
        deleteTemp(tempFile);
        return files;
    }

    /**
     * 判断文件是否存在
     */
    @Override
    public boolean exist(String tplPath, String resourceName) {
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return false;
        }
        // 判断资源是否存在
        boolean exist = ZipTplHelper.existResource(tempPath, resourceName);
        deleteTemp(tempFile);
        return exist;
    }

    @Override
    public long lastModified(String tplPath, String resourceName) {
        // Unlike the other methods, this asks the workspace for the template's own modification
        // time without downloading it. resourceName is not used, so every entry reports the
        // archive's time.
        return WorkContext.getWorkResource().lastModified(tplPath);
    }

    @Override
    public boolean isDirectory(String tplPath, String resourceName) {
        String tempPath = createTempPath();
        File tempFile = download(tplPath, tempPath);
        // 下载资源
        if (tempFile == null) {
            return false;
        }
        // 判断是否是目录
        boolean directory = ZipTplHelper.isDirectory(tempPath, resourceName);
        deleteTemp(tempFile);
        return directory;
    }

    /**
     * Passes each read, skip, available and mark call to the opened entry stream, and adds one
     * duty: deleting the downloaded template on close.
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
            // The entry stream is closed first, so the temp file is no longer in use when it is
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

}
