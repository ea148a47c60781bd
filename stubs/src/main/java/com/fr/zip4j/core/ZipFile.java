/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.zip4j.core;

import com.fr.zip4j.exception.ZipException;
import com.fr.zip4j.io.ZipInputStream;
import com.fr.zip4j.model.FileHeader;
import com.fr.zip4j.model.ZipParameters;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A zip file on disk, read and changed through the zip library.
 */
public class ZipFile {

    private final File file;
    private net.lingala.zip4j.ZipFile zip;

    public ZipFile(String path) throws ZipException {
        this(new File(path));
    }

    public ZipFile(File file) throws ZipException {
        if (file == null) {
            throw new ZipException("zip file is null");
        }
        this.file = file;
        this.zip = new net.lingala.zip4j.ZipFile(file);
    }

    public File getFile() {
        return file;
    }

    public void setFileNameCharset(String charset) throws ZipException {
        try {
            zip.setCharset(Charset.forName(charset));
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public boolean isValidZipFile() {
        return zip.isValidZipFile();
    }

    public List<FileHeader> getFileHeaders() throws ZipException {
        try {
            List<FileHeader> headers = new ArrayList<>();
            if (!file.exists()) {
                return headers;
            }
            for (net.lingala.zip4j.model.FileHeader h : zip.getFileHeaders()) {
                headers.add(new FileHeader(h));
            }
            return headers;
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public FileHeader getFileHeader(String name) throws ZipException {
        try {
            if (!file.exists()) {
                return null;
            }
            net.lingala.zip4j.model.FileHeader h = zip.getFileHeader(name);
            return h == null ? null : new FileHeader(h);
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public ZipInputStream getInputStream(FileHeader header) throws ZipException {
        try {
            return new ZipInputStream(zip.getInputStream(header.getHeader()));
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public void addStream(InputStream in, ZipParameters parameters) throws ZipException {
        try {
            zip.addStream(in, parameters.toLibrary());
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public void addFolder(File folder, ZipParameters parameters) throws ZipException {
        try {
            zip.addFolder(folder, parameters.toLibrary());
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public void removeFile(String name) throws ZipException {
        try {
            zip.removeFile(name);
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public void extractAll(String destination) throws ZipException {
        try {
            zip.extractAll(destination);
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }
}
