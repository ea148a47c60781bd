/*
 * Presents a zip4j archive, or a name prefix inside it, as a Directory. Every instance made by
 * subDirectory shares the same ZipFile. read, write and exist join this instance's path onto the
 * given name unless the path is the empty root. Entries are added uncompressed.
 */
package com.lorbenex.app.reuse.core.base.directory;

import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;

public class ZipDirectory implements Directory {

    private final ZipFile zipFile;

    private final String path;

    /**
     * Opens the archive at the given absolute path as the root, with an empty prefix.
     */
    public ZipDirectory(String absolutePath) throws Exception {
        this.path = "";
        this.zipFile = new ZipFile(absolutePath);
    }

    /**
     * Reuses an archive that is already open and joins the segments into the entry-name prefix.
     */
    public ZipDirectory(ZipFile zipFile, String... path) {
        this.zipFile = zipFile;
        this.path = ReuseFileUtils.pathJoin(path);
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void write(String path, byte[] data) throws Exception {
        String fullPath;
        if (StringUtils.isEmpty(this.path)) {
            fullPath = path;
        } else {
            fullPath = ReuseFileUtils.pathJoin(this.path, path);
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setFileNameInZip(fullPath);
        // store that file
        zipParameters.setCompressionMethod(CompressionMethod.STORE);
        // The whole data array is wrapped in memory and streamed into the archive as an entry
        // named fullPath.
        zipFile.addStream(new ByteArrayInputStream(data), zipParameters);
    }

    @Override
    public InputStream read(String path) throws Exception {
        String fullPath;
        if (StringUtils.isEmpty(this.path)) {
            fullPath = path;
        } else {
            fullPath = ReuseFileUtils.pathJoin(this.path, path);
        }
        // getFileHeader looks up an exact entry name, so the joined name must match the stored
        // entry exactly.
        FileHeader fileHeader = zipFile.getFileHeader(fullPath);
        return zipFile.getInputStream(fileHeader);
    }

    @Override
    public void rm() throws Exception {
        // At the root, the archive file itself is deleted. Otherwise the entry named by path and
        // every entry under it are removed.
        if (StringUtils.isEmpty(path)) {
            FileUtils.delete(zipFile.getFile());
        } else {
            // Matching headers are collected first and removed in a second loop, so the archive's
            // header list is not changed while it is being iterated.
            List<FileHeader> toRemove = new ArrayList<>();
            for (FileHeader header : zipFile.getFileHeaders()) {
                String name = header.getFileName();
                // With path "a/b", the entries "a/b" and "a/b/c.json" match, but "a/bc.json" does
                // not, because the prefix test appends "/".
                if (name.equals(path) || name.startsWith(path + "/")) {
                    toRemove.add(header);
                }
            }
            for (FileHeader fileHeader : toRemove) {
                zipFile.removeFile(fileHeader);
            }
        }
    }

    @Override
    public void mkDir() throws Exception {
        // 不需要创建目录，因为创建文件的时候会自动创建相关目录
    }

    @Override
    public void mkDir(String path) throws Exception {
        // 不需要创建目录，因为创建文件的时候会自动创建相关目录
    }

    /**
     * The path is prefixed with this.path and looked up as an exact entry name, like read and
     * write.
     */
    @Override
    public boolean exist(String path) throws Exception {
        String fullPath;
        if (StringUtils.isEmpty(this.path)) {
            fullPath = path;
        } else {
            fullPath = ReuseFileUtils.pathJoin(this.path, path);
        }
        FileHeader fileHeader = zipFile.getFileHeader(fullPath);
        return fileHeader != null;
    }

    @Override
    public Directory subDirectory(String... path) {
        if (ArrayUtils.isNotEmpty(path)) {
            List<String> pathList = new ArrayList<>();
            // At the root only the new segments are joined, so no empty leading segment enters the
            // prefix.
            if (StringUtils.isNotEmpty(this.path)) {
                pathList.add(getPath());
            }
            pathList.addAll(Arrays.asList(path));
            return new ZipDirectory(zipFile, pathList.toArray(new String[0]));
        }
        throw new IllegalArgumentException("path is null");
    }
}
