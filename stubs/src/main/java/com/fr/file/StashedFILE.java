/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A file whose content was stashed in memory (e.g. while the workspace changes); it reads the stash. */
public class StashedFILE implements FILE {

    private final FILE wrapped;
    private final byte[] stashedContent;
    private final String suffix;

    public StashedFILE(FILE wrapped, byte[] stashedContent) {
        this(wrapped, stashedContent, null);
    }

    public StashedFILE(FILE wrapped, byte[] stashedContent, String suffix) {
        this.wrapped = wrapped;
        this.stashedContent = stashedContent;
        this.suffix = suffix;
    }

    public FILE getInsideFILE() {
        return wrapped;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public String getName() {
        return wrapped.getName();
    }

    @Override
    public String getPath() {
        return wrapped.getPath();
    }

    @Override
    public String getEnvFullName() {
        return wrapped.getEnvFullName();
    }

    @Override
    public FILE getParent() {
        return wrapped.getParent();
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public boolean mkfile() throws Exception {
        return wrapped.mkfile();
    }

    @Override
    public InputStream asInputStream() {
        return new ByteArrayInputStream(stashedContent == null ? new byte[0] : stashedContent);
    }

    @Override
    public OutputStream asOutputStream() throws Exception {
        return wrapped.asOutputStream();
    }

    @Override
    public boolean isMemFile() {
        return true;
    }

    @Override
    public boolean isEnvFile() {
        return false;
    }

    @Override
    public void setPath(String path) {
        wrapped.setPath(path);
    }
}
