/*
 * Collects spreadsheet data as a map from column index to header, plus a map from each key to the
 * list of values collected for it.
 */
package com.lorbenex.app.reuse.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Excel值
 */
public class ExcelValue<T> implements Serializable {

    /**
     * Stores the given maps themselves, so later putValue calls change the caller's data map.
     */
    public ExcelValue(Map<Integer, String> headMap, Map<String, List<T>> data) {
        this.headMap = headMap;
        this.data = data;
    }

    public ExcelValue() {
        headMap = new HashMap<>();
        data = new HashMap<>();
    }

    public Map<Integer, String> getHeadMap() {
        return headMap;
    }

    public void setHeadMap(Map<Integer, String> headMap) {
        this.headMap = headMap;
    }

    public Map<String, List<T>> getData() {
        return data;
    }

    public void setData(Map<String, List<T>> data) {
        this.data = data;
    }

    private Map<Integer, String> headMap;
    private Map<String, List<T>> data;

    public String getHeader(Integer columnIndex) {
        // A column with no header entry reads as an empty string, not null.
        return this.headMap.getOrDefault(columnIndex, "");
    }

    /**
     * Appends to the key's list, creating the list on first use; duplicates are kept, so putting x
     * then y under "a" gives a: [x, y].
     */
    public void putValue(String iep_id, T bind_field_value) {
        List<T> valueList = this.data.get(iep_id);
        if (valueList == null) {
            List<T> newValueList = new ArrayList<>();
            this.data.put(iep_id, newValueList);
            newValueList.add(bind_field_value);
        } else {
            valueList.add(bind_field_value);
        }
    }
}
