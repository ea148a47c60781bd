package com.fr.plugin.wysiwyg.web.component.result.stream;

import com.fr.json.JSONObject;

/**
 * A JSON object whose main result is written as a stream: the map result goes out under
 * resultKey field by field, and the object's own entries are merged in after it.
 */
public class JSONObject4Stream extends JSONObject {

    /**
     * The field name the streamed result appears under.
     */
    private String resultKey;

    /**
     * Held in a field, not as an entry, so get and put on this object do not see it.
     */
    private StreamJsonResultHelper.StreamMapResult result;

    public String getResultKey() {
        return resultKey;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public StreamJsonResultHelper.StreamMapResult getResult() {
        return result;
    }

    public void setResult(StreamJsonResultHelper.StreamMapResult result) {
        this.result = result;
    }
}
