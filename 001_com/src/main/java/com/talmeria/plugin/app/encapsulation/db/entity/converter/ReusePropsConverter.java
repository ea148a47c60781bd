/*
 * Stores the props map as a JSON object string with Jackson and reads it back as a map from String
 * to Object. An empty map is written as an empty string. An empty column or a parse failure reads
 * back as a new empty HashMap, so callers get a map rather than null in those cases.
 */
package com.talmeria.plugin.app.encapsulation.db.entity.converter;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.stable.db.entity.converter.BaseConverter;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class ReusePropsConverter extends BaseConverter<Map<String, Object>, String> {

    public ReusePropsConverter() {
        super();
    }

    @Override
    public String convertToDatabaseColumn(Map<String, Object> reuseProps) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The FAIL_ON_UNKNOWN_PROPERTIES setting governs reading only; this branch only
            // writes, and an empty map takes the empty-string branch without calling Jackson at
            // all.
            return (CollectionUtils.isEmpty(reuseProps) ? "" :
                    objectMapper.writeValueAsString(reuseProps));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[application-encapsulation]: convert reuseProps to database column failed",
                    e);
            return "";
        }
    }

    @Override
    public Map<String, Object> convertToEntityAttribute(String propsStr) {
        // One default serves both the empty-column branch and the catch block.
        Map<String, Object> reuseProps = new HashMap<>();
        try {
            // A Map target takes any key, so this read needs no unknown-property setting; nested
            // objects and arrays come back as Jackson's generic maps and lists.
            return (StringUtils.isNotEmpty(propsStr) ?
                    new ObjectMapper().readValue(propsStr, new TypeReference<Map<String, Object>>() {
                    }) : reuseProps);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[bank-application]: convert database column to navigationConfig failed",
                    e);
            return reuseProps;
        }
    }
}
