/*
 * Stores a NavigationConfig as a JSON string column and reads it back with Jackson. On write, null
 * becomes an empty string, and a serialization error is logged and also stored as an empty string.
 * On read, an empty column or a parse error gives a new default NavigationConfig.
 */
package com.talmeria.plugin.app.encapsulation.db.entity.converter;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.db.entity.converter.BaseConverter;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.talmeria.plugin.app.encapsulation.bean.NavigationConfig;

public class NavigationConfigConverter extends BaseConverter<NavigationConfig, String> {

    public NavigationConfigConverter() {
        super();
    }

    @Override
    public String convertToDatabaseColumn(NavigationConfig navigationConfig) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // A null config is stored as an empty string, which convertToEntityAttribute later
            // turns into a default NavigationConfig instead of null.
            return (navigationConfig != null ? objectMapper.writeValueAsString(navigationConfig) : "");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[application-encapsulation]: convert navigationConfig to database column failed", e);
            return "";
        }
    }

    @Override
    public NavigationConfig convertToEntityAttribute(String config) {
        // Built before the try so that the empty-column branch and the catch block return the same
        // kind of default object.
        NavigationConfig navigationConfig = new NavigationConfig();
        try {
            // This mapper ignores a property that NavigationConfig does not know, so the read does
            // not fail on it.
            return (StringUtils.isNotEmpty(config) ?
                    new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(config, new TypeReference<NavigationConfig>() {
                    }) : navigationConfig);
        } catch (Exception e) {
            // The error is logged and the default returned, so one bad column does not stop the
            // entity from loading.
            FineLoggerFactory.getLogger().error("[bank-application]: convert database column to navigationConfig failed", e);
            return navigationConfig;
        }
    }
}
