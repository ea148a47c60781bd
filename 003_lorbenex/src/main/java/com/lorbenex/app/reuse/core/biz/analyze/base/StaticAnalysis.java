package com.lorbenex.app.reuse.core.biz.analyze.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the static resource paths (js, css, files) a template refers to; the list is returned and
 * replaced as is, so callers share it.
 */
public class StaticAnalysis {

    private List<String> pathList = new ArrayList<>();

    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Null may be set here, and the getter will then return null.
     */
    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }
}
