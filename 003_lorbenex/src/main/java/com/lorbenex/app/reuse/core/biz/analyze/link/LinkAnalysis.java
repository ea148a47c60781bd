package com.lorbenex.app.reuse.core.biz.analyze.link;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the links to other entities found during analysis; the list is returned and replaced as
 * is, so callers share it.
 */
public class LinkAnalysis {

    private List<LinkItem> items = new ArrayList<>();

    public List<LinkItem> getItems() {
        return items;
    }

    /**
     * Null may be set here, and the getter will then return null.
     */
    public void setItems(List<LinkItem> items) {
        this.items = items;
    }
}
