/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A file on the local disk. */
public class FileFILE implements FILE {

    private final File file;

    public FileFILE(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getEnvFullName() {
        return file.getAbsolutePath();
    }

    @Override
    public FILE getParent() {
        File parent = file.getParentFile();
        return parent == null ? null : new FileFILE(parent);
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean mkfile() throws Exception {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.exists() || file.createNewFile();
    }

    @Override
    public InputStream asInputStream() throws Exception {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream asOutputStream() throws Exception {
        mkfile();
        return new FileOutputStream(file);
    }

    @Override
    public boolean isMemFile() {
        return false;
    }

    @Override
    public String toString() {
        return getPath();
    }

    @Override
    public boolean isEnvFile() {
        return false;
    }

    /** A file on disk keeps its path: a new path is a new file. */
    @Override
    public void setPath(String path) {
        throw new UnsupportedOperationException("a local file keeps its path");
    }
}
