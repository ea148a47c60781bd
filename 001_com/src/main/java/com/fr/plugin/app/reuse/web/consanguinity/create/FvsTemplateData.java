/*
 * Pairs a session's id info with a raw JSON string: FvsTemplateCreator takes the session's
 * template from the id info and a store object from the string.
 */
package com.fr.plugin.app.reuse.web.consanguinity.create;

import com.lorbenex.consanguinity.custom.create.TemplateData;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;

public class FvsTemplateData implements TemplateData {

    private DuchampSessionIDInfo sessionIDInfo;
    private String data;

    public FvsTemplateData(DuchampSessionIDInfo sessionIDInfo, String data) {
        this.sessionIDInfo = sessionIDInfo;
        this.data = data;
    }

    public DuchampSessionIDInfo getSessionIDInfo() {
        return sessionIDInfo;
    }

    public String getData() {
        return data;
    }
}
