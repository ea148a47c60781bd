/*
 * Finds hyperlink entries inside a widget's JSON that point to a template and hands each one to a
 * caller-supplied consumer, which can rewrite its "value" in place through replaceValue.
 * traverseLink runs the HyperlinkConsumer strategies in declaration order: IFRAME reads props.path
 * of "d-iframe" widgets, WIDGET_EVENTS walks widgetEvents, then events, then actions, then each
 * body's url, and ACTIONS reads the url of each top-level action. JSONUtils substitutes empty
 * defaults for missing keys, so absent levels are skipped rather than failing.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.widget;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public class HyperlinkJSON {

    /**
     * The live JSON node, not a copy, so replaceValue changes show up in the enclosing widget
     * JSON.
     */
    private final JSONObject wrapper;
    private final String pathType;
    private final String value;

    public HyperlinkJSON(JSONObject wrapper) {
        this.wrapper = wrapper;
        // Both fields are read once here, so after replaceValue, getValue still returns the
        // original string.
        this.pathType = wrapper.optString("pathType", StringUtils.EMPTY);
        this.value = wrapper.optString("value", StringUtils.EMPTY);
    }

    public boolean isTemplate() {
        return StringUtils.equals(pathType, "template");
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public void replaceValue(String value) {
        this.wrapper.put("value", value);
    }

    /**
     * Each strategy is wrapped by consume, so an exception in one is logged and the remaining
     * strategies still run.
     */
    public static void traverseLink(JSONObject widgetJO, Consumer<HyperlinkJSON> consumer) {
        for (HyperlinkConsumer hyperlinkConsumer : HyperlinkConsumer.values()) {
            hyperlinkConsumer.consume(widgetJO, consumer);
        }
    }

    public enum HyperlinkConsumer {

        IFRAME {
            @Override
            public void doConsume(JSONObject widgetJO, Consumer<HyperlinkJSON> consumer) {
                // Only widgets of this type carry an iframe link. Every other widget returns at
                // once, before props is read.
                String type = widgetJO.optString("type");
                if (!"d-iframe".equals(type)) {
                    return;
                }
                JSONObject props = widgetJO.optJSONObject("props");
                if (props == null) {
                    return;
                }
                JSONObject path = props.optJSONObject("path");
                if (path == null) {
                    return;
                }
                HyperlinkJSON hyperlinkJSON = new HyperlinkJSON(path);
                if (hyperlinkJSON.isTemplate()) {
                    String value = hyperlinkJSON.getValue();
                    // The consumer sees only template links with a non-empty value. Other path
                    // types and blank templates are ignored.
                    if (StringUtils.isNotEmpty(value)) {

                        consumer.accept(hyperlinkJSON);
                    }
                }
            }
        }, WIDGET_EVENTS {
            @Override
            public void doConsume(JSONObject widgetJO, Consumer<HyperlinkJSON> consumer) {
                // Each level defaults to an empty array or object, so a widget without
                // widgetEvents, events or actions produces no calls.
                JSONArray widgetEvents = JSONUtils.getArrayOrEmpty(widgetJO, "widgetEvents");
                JSONUtils.forEach(widgetEvents, widgetEvent -> {
                    JSONArray events = JSONUtils.getArrayOrEmpty(widgetEvent, "events");
                    JSONUtils.forEach(events, event -> {
                        JSONArray actions = JSONUtils.getArrayOrEmpty(event, "actions");
                        JSONUtils.forEach(actions, action -> {
                            JSONObject body = JSONUtils.getObjectOrEmpty(action, "body");
                            consumeUrl(consumer, body);
                        });
                    });
                });
            }
        }, ACTIONS {
            @Override
            public void doConsume(JSONObject widgetJO, Consumer<HyperlinkJSON> consumer) {
                JSONArray actions = JSONUtils.getArrayOrEmpty(widgetJO, "actions");
                JSONUtils.forEach(actions, actionJO -> consumeUrl(consumer, actionJO));
            }
        };

        /**
         * When body has no url, the default object has no pathType, so isTemplate is false and
         * nothing reaches the consumer.
         */
        private static void consumeUrl(Consumer<HyperlinkJSON> consumer, JSONObject body) {
            JSONObject url = JSONUtils.getObjectOrEmpty(body, "url");
            if(url == null){
                return;
            }
            HyperlinkJSON hyperlinkJSON = new HyperlinkJSON(url);
            if (hyperlinkJSON.isTemplate()) {
                String value = hyperlinkJSON.getValue();
                if (StringUtils.isNotEmpty(value)) {
                    consumer.accept(hyperlinkJSON);
                }
            }
        }

        public abstract void doConsume(JSONObject widgetJO, Consumer<HyperlinkJSON> consumer);

        /**
         * Exceptions are caught and logged, not rethrown, so callers of traverseLink never see
         * them.
         */
        public void consume(JSONObject widgetJO, Consumer<HyperlinkJSON> consumer) {
            try {
                doConsume(widgetJO, consumer);
            }catch (Exception e){
                AppReuseLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public static class JSONUtils {
        public static JSONObject getObjectOrEmpty(JSONObject jsonObject, String key) {
            return jsonObject.has(key) ? jsonObject.getJSONObject(key) : JSONObject.EMPTY;
        }

        public static JSONArray getArrayOrEmpty(JSONObject jsonObject, String key) {
            // A fresh empty array is created on every call for a missing key.
            return jsonObject.has(key) ? jsonObject.getJSONArray(key) : JSONArray.create();
        }

        public static void forEach(JSONArray jsonArray, Consumer<JSONObject> consumer) {
            if (jsonArray == null) {
                return;
            }
            // Entries for which getJSONObject returns null are skipped, so mixed arrays do not
            // stop the walk.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {

                    consumer.accept(jsonObject);
                }

            }
        }
    }
}
