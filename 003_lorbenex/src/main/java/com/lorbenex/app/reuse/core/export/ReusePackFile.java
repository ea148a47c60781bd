package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.bean.ReusePackFileBean;
import com.fr.workspace.WorkContext;

import java.io.InputStream;

public class ReusePackFile {

    /**
     * The Path.
     */
    private final String path;

    /**
     * Instantiates a new Reuse pack file.
     *
     * @param path the path
     */
    public ReusePackFile(String path) {
        this.path = path;
    }

    /**
     * Gets path.
     *
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * As in input stream.
     *
     * @return the input stream
     * @throws Exception the exception
     */
    public InputStream asIn() throws Exception {
        // The path is resolved through the current work context, and the caller must close the
        // returned stream.
        return WorkContext.getWorkResource().openStream(path);
    }

    /**
     * Rm.
     */
    public void rm() {
        // This deletes the file from the work context's resource storage, not from the local file
        // system.
        WorkContext.getWorkResource().delete(path);
    }

    /**
     * To bean reuse pack file bean.
     *
     * @return the reuse pack file bean
     */
    public ReusePackFileBean toBean() {
        return new ReusePackFileBean(path);
    }

}
