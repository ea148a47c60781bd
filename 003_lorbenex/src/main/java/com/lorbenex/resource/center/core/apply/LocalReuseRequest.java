/*
 * Describes a request to apply a resource that is already stored locally: its id, its resource
 * type and the apply options. The request is built with setters or the full constructor, or parsed
 * from a JSON string by parseLocalData, and is then passed to applyLocalTemplate.
 */
package com.lorbenex.resource.center.core.apply;

import com.lorbenex.app.reuse.bean.ReuseOptions;
import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.fr.json.JSONObject;

public class LocalReuseRequest {

    private String id;
    private ReuseResourceType resourceType;
    /**
     * 此次应用的选项
     */
    private ReuseOptions options;

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public LocalReuseRequest() {
    }

    public LocalReuseRequest(String id, ReuseResourceType resourceType, ReuseOptions options) {
        this.id = id;
        this.resourceType = resourceType;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReuseOptions getOptions() {
        return options;
    }

    public void setOptions(ReuseOptions options) {
        this.options = options;
    }

    public ReuseResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ReuseResourceType resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Reads "id", "resourceType" and "options". The type string is converted by
     * ReuseResourceType.parse, and a missing options object leaves the options empty rather than
     * null.
     */
    public static LocalReuseRequest parseLocalData(String data) {
        JSONObject jsonObject = new JSONObject(data);
        String id = jsonObject.optString("id");
        String resourceTypeStr = jsonObject.optString("resourceType");
        ReuseResourceType resourceType = ReuseResourceType.parse(resourceTypeStr);
        JSONObject jsonOptions = jsonObject.getJsonObject("options", JSONObject.EMPTY);
        ReuseOptions reuseOptions = new ReuseOptions();
        reuseOptions.putAll(jsonOptions.getMap());
        return new LocalReuseRequest(id, resourceType, reuseOptions);
    }
}
