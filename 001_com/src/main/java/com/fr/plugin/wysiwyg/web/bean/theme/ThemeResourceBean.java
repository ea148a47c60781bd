/*
 * Holds a theme resource's id, its attach and reuse ID arrays and a template path, exposed through
 * getters only.
 */
package com.fr.plugin.wysiwyg.web.bean.theme;

public class ThemeResourceBean {
    private String id;

    private String[] attachIDs;

    private String[] reuseIDs;

    private String tplPath;

    public String getId() {
        return id;
    }

    public String[] getAttachIDs() {
        return attachIDs;
    }

    public String[] getReuseIDs() {
        return reuseIDs;
    }

    public String getTplPath() {
        return tplPath;
    }
}
