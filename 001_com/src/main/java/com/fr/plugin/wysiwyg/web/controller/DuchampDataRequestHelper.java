/*
 * Deduplicates the per-column value lists returned by data requests. mergeTablesResultAsSet walks
 * a three-level array of tables, columns and values and replaces each column in place with toSet's
 * deduplicated copy.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.general.GeneralUtils;
import com.fr.json.JSONArray;

import java.util.LinkedHashMap;

/**
 * 数据相关请求相关的一些逻辑放在这里
 */
public class DuchampDataRequestHelper {

    /**
     * 对所有的orderedCell的值按值进行去重
     *
     * @param result JSONArray[x][y][valueArray]
     * @return 去重后的结果
     */
    public static JSONArray mergeTablesResultAsSet(JSONArray result) {
        // A null input returns a new empty array; otherwise the same array is mutated and
        // returned.
        if (result == null) {
            return JSONArray.create();
        }

        int tableCount = result.length();
        for (int tableIndex = 0; tableIndex < tableCount; tableIndex++) {
            JSONArray columns = result.optJSONArray(tableIndex);
            int colCount = columns.length();
            for (int colIndex = 0; colIndex < colCount; colIndex++) {
                columns.put(colIndex, toSet(columns.optJSONArray(colIndex)));
            }
        }
        return result;
    }

    private static JSONArray toSet(JSONArray column) {
        // A missing column becomes an empty array.
        if (column == null) {
            return JSONArray.create();
        }
        // Values are keyed by their string form, so values with equal string forms count as one.
        // The map keeps first-occurrence order, while a later duplicate overwrites the stored
        // value. Example: [a, b, a] gives [a, b].
        LinkedHashMap<String, Object> resultMap = new LinkedHashMap<>();
        int len = column.length();
        for (int i = 0; i < len; i++) {
            Object value = column.opt(i);
            // 都转为string，虽然json无法区分1和“1”，但是搜索框选项实际区分他们意义不大，本来就是前端拿来显示的
            resultMap.put(GeneralUtils.objectToString(value), value);
        }
        return JSONArray.create(resultMap.values());
    }
}
