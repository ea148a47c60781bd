/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A file that lives only in memory: a new template that has not been saved yet. */
public class MemFILE implements FILE {

    private String name;
    private volatile byte[] content = new byte[0];

    public MemFILE(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return name;
    }

    @Override
    public String getEnvFullName() {
        return name;
    }

    @Override
    public FILE getParent() {
        return null;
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
    public boolean mkfile() {
        return true;
    }

    @Override
    public InputStream asInputStream() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public OutputStream asOutputStream() {
        return new ByteArrayOutputStream() {
            @Override
            public void close() {
                content = toByteArray();
            }
        };
    }

    @Override
    public boolean isMemFile() {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean isEnvFile() {
        return false;
    }

    @Override
    public void setPath(String path) {
        this.name = path;
    }
}
