/*
 * Bundles a string payload with two JsFunction callbacks named resolve and reject. The no-arg form
 * starts with empty data and null callbacks.
 */
package com.fr.plugin.app.reuse.export.bean;

import com.teamdev.jxbrowser.js.JsFunction;

public class ReuseCenterJsObject {
    /**
     * Shared instance passed by AppExportAction when it opens the export pane from the menu.
     * Because it is shared, a setter called on it changes it for every user.
     */
    public static final ReuseCenterJsObject DIRECT_EXPORTER = new ReuseCenterJsObject();

    private String data = "";
    private JsFunction resolve;
    private JsFunction reject;

    public ReuseCenterJsObject() {
    }

    public ReuseCenterJsObject(String data, JsFunction resolve, JsFunction reject) {
        this.data = data;
        this.resolve = resolve;
        this.reject = reject;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public JsFunction getResolve() {
        return resolve;
    }

    public void setResolve(JsFunction resolve) {
        this.resolve = resolve;
    }

    public JsFunction getReject() {
        return reject;
    }

    public void setReject(JsFunction reject) {
        this.reject = reject;
    }
}
