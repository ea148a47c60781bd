package com.fr.plugin.cloud.analytics.json;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

/**
 * One shared Jackson mapper; ObjectMapper is thread-safe once configured.
 */
public class JsonMapperProvider {

    /**
     * The mapper is shared by all callers. Any configuration change here affects every one of
     * them.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonMapperProvider() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }
}
