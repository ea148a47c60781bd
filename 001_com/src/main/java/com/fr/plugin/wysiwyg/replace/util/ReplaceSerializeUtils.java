/*
 * Converts a JSON string into a map of old table name to TableReplacementEntity, and writes any
 * object back to JSON, using Jackson. On a processing error both directions log it and return
 * null, so callers must check for null.
 */
package com.fr.plugin.wysiwyg.replace.util;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * 仪表板序列化Replacement相关工具类
 */
public class ReplaceSerializeUtils {

    public static Map<String, TableReplacementEntity> toReplacement(String replacement){
        ObjectMapper mapper = new ObjectMapper();
        // The anonymous TypeReference keeps the generic map type at runtime, so values bind as
        // TableReplacementEntity instead of as plain maps.
        return toObj(replacement, new TypeReference<Map<String, TableReplacementEntity>>() {}, mapper);
    }

    private static <T> T toObj(String s, TypeReference<T> valueTypeRef, ObjectMapper mapper) {
        try {
            return mapper.readValue(s, valueTypeRef);
        } catch(JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Uses the caller's mapper, so that mapper's configuration decides the output.
     */
    public static String toString(Object o, ObjectMapper mapper){
        try {
            return mapper.writeValueAsString(o);
        } catch(JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }
}
