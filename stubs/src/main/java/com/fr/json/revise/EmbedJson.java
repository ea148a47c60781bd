/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.json.revise;

import com.fr.json.JSON;
import com.fr.third.fasterxml.jackson.core.JsonGenerator;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.JsonSerializer;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.SerializerProvider;
import com.fr.third.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** Bean to JSON text and back, through jackson; a host JSON object or array is written as its own content. */
public class EmbedJson {

    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(new SimpleModule().addSerializer(JSON.class, new JsonSerializer<JSON>() {
                @Override
                public void serialize(JSON value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                    gen.writeRawValue(value.toString());
                }
            }));

    public static String encode(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            throw new EncodeException("Failed to encode as JSON: " + e.getMessage(), e);
        }
    }

    public static <T> T decodeValue(String text, Class<T> type) {
        try {
            return MAPPER.readValue(text, type);
        } catch (Exception e) {
            throw new DecodeException("Failed to decode: " + e.getMessage(), e);
        }
    }
}
