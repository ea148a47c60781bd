/*
 * Wraps one shared, preconfigured Jackson ObjectMapper and a separate YAML mapper in static
 * helpers. The helpers turn beans into JSON text, parse JSON or YAML back into beans, lists and
 * hash maps, and convert between object shapes. The parse and convert helpers catch the library's
 * failures and log them. They then return null, an empty string or an empty collection instead of
 * throwing, so callers must check what comes back. Two recursive helpers flatten a JsonNode tree
 * into a map keyed by dash-joined field paths, and deepInsideByName walks such a path back into a
 * tree.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.core.JsonParser;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.type.CollectionType;
import com.fr.third.fasterxml.jackson.databind.type.MapType;
import com.fr.third.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JacksonUtils {

    private static final String DASH = "-";
    /**
     * Every helper here uses this mapper; its settings are applied once in the static block below,
     * which runs after these field initializers.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * One node instance is handed to every caller, while emptyNode builds a fresh node on each
     * call.
     */
    public static final JsonNode EMPTY_NODE = MAPPER.createObjectNode();
    /**
     * The static block does not configure this mapper, so it keeps Jackson's defaults, including
     * failing on unknown properties.
     */
    private static YAMLMapper yamlMapper = new YAMLMapper();

    static {
        // Null-valued properties are left out of serialized output, and unknown JSON properties
        // are ignored when reading into beans.
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JsonNode emptyNode() {
        return MAPPER.createObjectNode();
    }

    /**
     * JavaBean -> json
     */
    public static String toJson(Object object) {
        try {
            // On a serialization error the error is logged and an empty string comes back, which
            // is not valid JSON, so that empty result is the only sign of failure.
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * empty -> json
     */
    public static String emptyJson() {
        try {
            // Serializing an empty Java string gives a JSON string literal, not an empty object.
            return MAPPER.writeValueAsString("");
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * JavaBean -> json 格式化
     */
    public static String toJsonPretty(Object object) {
        try {
            return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * json -> JavaBean
     */
    public static <T> T fromJson(String content, Class<T> type) {
        try {
            // Malformed input or a type mismatch gives null here, and the same is true of the
            // other fromJson overloads and of fromYaml.
            return MAPPER.readValue(content, type);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * json -> JavaBean with TypeReference
     */
    public static <T> T fromJson(String content, TypeReference<T> type) {
        try {
            return MAPPER.readValue(content, type);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * json -> JavaBean with TypeReference
     */
    public static <T> T fromJson(JsonParser content, TypeReference<T> type) {
        try {
            return MAPPER.readValue(content, type);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * yaml -> JavaBean
     */
    public static <T> T fromYaml(String content, Class<T> type) {
        try {
            return yamlMapper.readValue(content, type);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * json -> JavaBean
     * json数组格式字符串转List<Class>
     */
    public static <T> List<T> str2List(String str, Class<T> clazz) {
        // Null or empty input gives an immutable empty list, while a parse error below gives a new
        // mutable ArrayList.
        if (StringUtils.isEmpty(str)) {
            return Collections.emptyList();
        }
        // Building the full List-of-clazz type binds each element to clazz instead of to generic
        // maps.
        CollectionType collectionLikeType = MAPPER.getTypeFactory().constructCollectionType(List.class, clazz);
        try {
            return MAPPER.readValue(str, collectionLikeType);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    /**
     * json -> JavaBean
     * json对象格式字符串转HashMap
     */
    public static <K, V> Map<K, V> str2HashMap(String str, Class<K> keyClazz, Class<V> valueClazz) {
        if (StringUtils.isEmpty(str)) {
            // Empty input and parse errors both give a new mutable HashMap, and the HashMap type
            // built below makes successful results HashMaps too.
            return new HashMap<>();
        }
        MapType mapType = MAPPER.getTypeFactory().constructMapType(HashMap.class, keyClazz, valueClazz);
        try {
            return MAPPER.readValue(str, mapType);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new HashMap<>();
        }
    }

    /**
     * Jackson类型转换
     */
    public static <T> T convertValue(Object content, Class<T> type) {
        try {
            // A failed conversion shows up as IllegalArgumentException and becomes null here.
            return MAPPER.convertValue(content, type);
        } catch (IllegalArgumentException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * json对象转平面map
     */
    public static void flatJsonNode(Map<String, Object> map, String parentPath, JsonNode parentJsonNode) {
        // Each leaf's text goes into map under a dash-joined path, and a blank parentPath leaves
        // top-level keys unprefixed. Example: {"a":{"b":1},"c":[{"d":2},{"d":3}]} gives a-b -> "1"
        // and c-d -> "3", because array elements share their parent's path and later elements
        // overwrite earlier ones.
        if (parentJsonNode.isValueNode()) {
            map.put(parentPath, parentJsonNode.asText());
            return;
        }

        if (parentJsonNode.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = parentJsonNode.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> entry = it.next();
                flatJsonNode(
                        map,
                        StringUtils.isBlank(parentPath) ? entry.getKey() : parentPath + DASH + entry.getKey(),
                        entry.getValue()
                );
            }
        }

        if (parentJsonNode.isArray()) {
            for (JsonNode jsonNode : parentJsonNode) {
                flatJsonNode(
                        map,
                        parentPath,
                        jsonNode
                );
            }
        }
    }

    /**
     * 根据原始符获取子json
     */
    public static JsonNode deepInsideByName(String name, JsonNode root) {
        // Value nodes report themselves as empty, so a scalar reached while path segments remain
        // gives null. A missing segment also gives null, because root.get passes null to the next
        // call.
        if (root == null || root.isEmpty()) {
            return null;
        }
        // An array is entered through its first element only. Example: "a-b-c" on
        // {"a":[{"b":{"c":1}}]} splits off a, steps into the array's first object, splits off b,
        // and returns the node 1.
        if (root.isArray()) {
            root = root.get(0);
        }

        if (!name.contains(DASH)) {
            JsonNode result = root.get(name);
            if (result != null && result.isArray()) {
                result = result.get(0);
            }
            return result;
        }
        // A limit of 2 splits only at the first dash, so the remainder keeps its dashes for the
        // recursive call, and field names that contain a dash cannot be reached.
        final String[] split = name.split(DASH, 2);
        root = root.get(split[0]);
        return deepInsideByName(split[1], root);
    }


    /**
     * Flattens paths the same way as flatJsonNode, except that an array is stored whole, as a List
     * of its element nodes under its path, and is not flattened further. Example: {"c":[{"d":2}]}
     * gives c -> [{"d":2}].
     */
    public static void flatJsonNodeContainsArr(Map<String, Object> map, String parentPath, JsonNode parentJsonNode) {
        if (parentJsonNode.isValueNode()) {
            map.put(parentPath, parentJsonNode.asText());
            return;
        }

        if (parentJsonNode.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = parentJsonNode.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> entry = it.next();
                flatJsonNodeContainsArr(
                        map,
                        StringUtils.isBlank(parentPath) ? entry.getKey() : parentPath + DASH + entry.getKey(),
                        entry.getValue()
                );
            }
        }

        if (parentJsonNode.isArray()) {
            List<JsonNode> arr = new ArrayList<>(parentJsonNode.size());
            Iterator<JsonNode> elements = parentJsonNode.elements();
            while (elements.hasNext()) {
                arr.add(elements.next());
            }
            map.put(parentPath, arr);
        }
    }

    /**
     * object转map
     */
    public static Map<String, Object> object2Map(Object o) {
        // Unlike convertValue, a conversion error reaches the caller instead of becoming null, and
        // the map is raw-typed.
        return MAPPER.convertValue(o, Map.class);
    }
}
