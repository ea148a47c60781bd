/*
 * Holds one recommended resource (id, title, url and comma-separated tags) mapped from JSON by
 * Jackson; unknown properties in the JSON are ignored instead of failing the mapping.
 */
package com.fr.plugin.cloud.analytics.server.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson-mapped bean of one resource recommended by the cloud centre's tags query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserplugTagsResource {

    /**
     * 资源 id
     */
    private String id;

    /**
     * 资源标题
     */
    private String title;

    /**
     * 资源地址
     */
    private String url;

    /**
     * 资源标签，逗号分隔
     */
    private String tags;

    /**
     * Jackson builds instances through this no-argument constructor and then fills them through
     * the setters.
     */
    public UserplugTagsResource() {

    }

    public UserplugTagsResource(String id, String title, String url, String tags) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Builds a new mapper on each call; Jackson throws if the text is not valid JSON for one
     * object.
     */
    public static UserplugTagsResource parse(String jsonString) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(jsonString, UserplugTagsResource.class);
    }
}
