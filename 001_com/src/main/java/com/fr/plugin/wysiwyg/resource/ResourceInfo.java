/*
 * Serializable, JSON-mappable set of resource items keyed by name, kept in insertion order; empty
 * collections are left out of the JSON output.
 */
package com.fr.plugin.wysiwyg.resource;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ResourceInfo implements Serializable{
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String,ResourceItem> items = new LinkedHashMap<>();

    public ResourceInfo() {
    }

    public Map<String, ResourceItem> getItems() {
        return items;
    }

    public ResourceItem getItemByName(String itemName) {
        return items.get(itemName);
    }

    public ResourceItem addItem(ResourceItem resourceItem) {
        // Items are keyed by name, so adding an item with an existing name replaces the old entry
        // and returns it; the call returns null for a new name.
        return this.items.put(resourceItem.getName(),resourceItem);
    }

    public void setItems(Map<String, ResourceItem> items) {
        this.items = items;
    }
}
