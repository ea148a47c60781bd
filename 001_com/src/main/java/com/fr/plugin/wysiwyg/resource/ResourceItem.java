package com.fr.plugin.wysiwyg.resource;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry of a template's resource list (ResourceInfo): a widget, image, story, video, video
 * image or model file, with what the page needs to show it (nine-slice, padding, duration,
 * model metadata) and the names of the files belonging to it.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ResourceItem implements Serializable, Cloneable {

    private String name;

    private String type;

    private int column;

    /**
     * Empty by default; with NON_EMPTY an empty list is left out of the JSON.
     */
    private List<Double> slice = new ArrayList<>();

    private List<Double> padding = new ArrayList<>();

    private double duration;

    private String metaData;

    /**
     * LinkedHashMap keeps the files in the order they were added.
     */
    private Map<String, String> subResources = new LinkedHashMap<>();

    public ResourceItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<Double> getSlice() {
        return slice;
    }

    public void setSlice(List<Double> slice) {
        this.slice = slice;
    }

    public List<Double> getPadding() {
        return padding;
    }

    public void setPadding(List<Double> padding) {
        this.padding = padding;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public Map<String, String> getSubResources() {
        return subResources;
    }

    public void setSubResources(Map<String, String> subResources) {
        this.subResources = subResources;
    }

    /**
     * A copy whose lists and sub-resource map are its own, so changing the copy leaves this item
     * as it is.
     */
    @Override
    public ResourceItem clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly; strings and numbers can be shared.
        ResourceItem cloned = (ResourceItem) super.clone();
        // A null list stays null in the copy.
        cloned.slice = slice == null ? null : new ArrayList<>(slice);
        cloned.padding = padding == null ? null : new ArrayList<>(padding);
        cloned.subResources = subResources == null ? null : new LinkedHashMap<>(subResources);
        return cloned;
    }
}
