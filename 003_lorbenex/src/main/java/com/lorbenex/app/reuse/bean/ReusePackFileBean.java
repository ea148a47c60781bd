/*
 * Carries the path of an exported reuse package file and wraps it in a ReusePackFile; the path is
 * passed through unchanged, with no check that it exists or is relative.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.export.ReusePackFile;

/**
 * 导出得到的复用包文件，路径相对于工作目录
 */
public class ReusePackFileBean extends BaseReuseBean {
    private static final long serialVersionUID = 4471391020713541236L;
    private String path;

    public ReusePackFileBean() {
    }

    public ReusePackFileBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ReusePackFile convert() {
        return new ReusePackFile(path);
    }
}
