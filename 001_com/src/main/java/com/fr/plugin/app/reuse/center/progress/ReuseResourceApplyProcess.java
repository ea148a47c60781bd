/*
 * Pass-through to the DuchampOperate singleton for listing, reading and checking the entries
 * inside a reuse resource. Each entry is addressed by the resource ID plus a path inside that
 * resource.
 */
package com.fr.plugin.app.reuse.center.progress;

import com.fr.plugin.wysiwyg.remote.DuchampOperate;

import java.io.InputStream;

/**
 * 资源应用
 *
 */
public class ReuseResourceApplyProcess  {

    public String[] listInnerResource(String reuseResourceID) {
        return DuchampOperate.getInstance().listInnerResource(reuseResourceID);
    }

    public InputStream readInnerResource(String reuseResourceID, String innerResourcePath) {
        return DuchampOperate.getInstance().readInnerResource(reuseResourceID, innerResourcePath);
    }

    public byte[] readFullyInnerResource(String reuseResourceID, String innerResourcePath) {
        return DuchampOperate.getInstance().readFullyInnerResource(reuseResourceID, innerResourcePath);
    }


    public boolean isDirectoryInnerResource(String reuseResourceID, String innerResourcePath) {
        return DuchampOperate.getInstance().isDirectoryInnerResource(reuseResourceID, innerResourcePath);
    }

    /**
     * Completion hook with an empty body; calling it has no effect.
     */
    public void done() {

    }
}
