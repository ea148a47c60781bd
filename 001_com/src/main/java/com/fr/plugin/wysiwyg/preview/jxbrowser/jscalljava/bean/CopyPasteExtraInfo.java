/*
 * Holds copy-paste details parsed from a JSON string: the source template path, whether the copy
 * came from memory, and a reuse flag. Both constructors are private and there are no setters, so
 * transform is the only way to build one.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.bean;

import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

public class CopyPasteExtraInfo {

    private String fromTplPath;
    private boolean copyFromMem;
    private boolean reuse;

    private CopyPasteExtraInfo() {
    }

    private CopyPasteExtraInfo(String fromTplPath, boolean copyFromMem, boolean reuse) {
        this.fromTplPath = fromTplPath;
        this.copyFromMem = copyFromMem;
        this.reuse = reuse;
    }

    public String getFromTplPath() {
        return fromTplPath;
    }

    public boolean isCopyFromMem() {
        return copyFromMem;
    }

    public boolean isReuse() {
        return reuse;
    }

    public static CopyPasteExtraInfo transform(String extraInfo) {
        // Empty input means reuse: an empty path, copyFromMem false and reuse true. Otherwise
        // {"env":{"tplPath":"a.fvs"},"copyFromMem":true} gives ("a.fvs", true, false).
        if (StringUtils.isEmpty(extraInfo)) {
            return new CopyPasteExtraInfo("", false, true);
        }
        JSONObject copyPasteExtraInfo = new JSONObject(extraInfo);
        JSONObject env = copyPasteExtraInfo.optJSONObject("env");
        boolean copyFromMem = copyPasteExtraInfo.optBoolean("copyFromMem");
        String sourceTplPath = env.optString("tplPath");
        return new CopyPasteExtraInfo(sourceTplPath, copyFromMem, false);
    }
}
