/*
 * Parses the request's "payload" parameter as JSON, or uses an empty object when the parameter is
 * missing or empty. It then gives typed lookups with defaults: recalculate and simpleJson are
 * false, pageIndex is 1, storyIndex is ALL_STORY, and snapshot and widgetFilePath are read with
 * optString.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class Payload {

    /**
     * Set in the constructor in both branches, so getJsonObject never returns null.
     */
    private JSONObject jsonObject;

    Payload(HttpServletRequest req) {
        String s = WebUtils.getHTTPRequestParameter(req, "payload");
        if (StringUtils.isNotEmpty(s)) {
            jsonObject = new JSONObject(s);
        } else {
            jsonObject = new JSONObject();
        }
    }

    String getSnapshot() {
        return jsonObject.optString("snapshot");
    }

    String getWidgetFilePath() {
        return jsonObject.optString("widgetFilePath");
    }

    boolean needRecalculate() {
        return jsonObject.optBoolean("recalculate", false);
    }

    int getPageIndex() {
        return jsonObject.optInt("pageIndex", 1);
    }

    int storyIndex() {
        return jsonObject.optInt("storyIndex", DuchampTemplateHelper.ALL_STORY);
    }

    public boolean simpleJSON() {
        return jsonObject.optBoolean("simpleJson", false);
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
