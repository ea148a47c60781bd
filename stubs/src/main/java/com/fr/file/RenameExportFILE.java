/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An export target written under a temporary name first and renamed to its own name at the end.
 */
public class RenameExportFILE implements FILE {

    public static final String SUFFIX = ".exporting";

    private final FILE target;
    /** The same file under its temporary name, written while the export runs. */
    private final FILE temp;

    private RenameExportFILE(FILE target) {
        this.target = target;
        this.temp = new FileNodeFILE(target.getPath() + SUFFIX);
    }

    public static FILE create(FILE target) {
        return new RenameExportFILE(target);
    }

    /**
     * The name without the temporary suffix.
     */
    public static String recoverFileName(String name) {
        return name != null && name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name;
    }

    public FILE getTarget() {
        return target;
    }

    @Override
    public String getName() {
        return temp.getName();
    }

    @Override
    public String getPath() {
        return target.getPath();
    }

    @Override
    public void setPath(String path) {
        target.setPath(path);
    }

    @Override
    public String getEnvFullName() {
        return target.getEnvFullName();
    }

    @Override
    public FILE getParent() {
        return target.getParent();
    }

    @Override
    public boolean isDirectory() {
        return target.isDirectory();
    }

    @Override
    public boolean exists() {
        return temp.exists();
    }

    @Override
    public boolean mkfile() throws Exception {
        return temp.mkfile();
    }

    @Override
    public InputStream asInputStream() throws Exception {
        return target.asInputStream();
    }

    @Override
    public OutputStream asOutputStream() throws Exception {
        final OutputStream out = temp.asOutputStream();
        return new java.io.FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws java.io.IOException {
                out.write(b, off, len);
            }

            /** Closing ends the export: the temporary file takes the target's name. */
            @Override
            public void close() throws java.io.IOException {
                super.close();
                com.fr.workspace.WorkContext.getWorkResource().rename(temp.getPath(), target.getPath());
            }
        };
    }

    @Override
    public boolean isMemFile() {
        return target.isMemFile();
    }

    @Override
    public boolean isEnvFile() {
        return target.isEnvFile();
    }
}
