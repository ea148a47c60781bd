package com.fr.plugin.wysiwyg.replace.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * What one data set is replaced with, as the replace dialog sends it: the new data set's name,
 * the old column name to new column name map, and the old column index to new column index map.
 * Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableReplacementEntity {
    private String name;
    /**
     * Old column name to new column name; empty by default, so a body without it gives an empty
     * map.
     */
    private Map<String, String> fields = new HashMap<>();
    /**
     * Indexes travel as strings, e.g. "0" -> "2" moves the first old column onto the third new
     * one.
     */
    private Map<String, String> indexes = new HashMap<>();

    public TableReplacementEntity() {
    }

    public TableReplacementEntity(String name, Map<String, String> fields, Map<String, String> indexes) {
        this.name = name;
        // The maps are stored as given, null included.
        this.fields = fields;
        this.indexes = indexes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }

    public Map<String, String> getIndexes() {
        return indexes;
    }

    public void setIndexes(Map<String, String> indexes) {
        this.indexes = indexes;
    }
}
