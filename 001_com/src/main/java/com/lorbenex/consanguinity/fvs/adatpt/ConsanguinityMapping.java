/*
 * Indexes an FVS template's JSON store by widget in one pass at build time; after that the mapping
 * is only read. build first gathers the widgets of every story, every background story and the
 * controller panel, registering each id and scanning the widget's whole JSON for template links.
 * Only then are the store's computes assigned, since an owner can only be found among ids already
 * registered. The getters answer per widget id and return empty lists for ids never seen.
 */
package com.lorbenex.consanguinity.fvs.adatpt;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What an FVS template's store says about each widget: its computed attributes (the store's
 * "computes", keyed "&lt;widgetId&gt;.&lt;attr&gt;" or "&lt;widgetId&gt;-&lt;actionId&gt;.&lt;attr&gt;") and the templates its
 * actions and frames open (url objects with pathType "template"). Computes that belong to no
 * widget are the template's own.
 */
public class ConsanguinityMapping {

    /**
     * Maps each widget id to its computes; every widget with a non-empty id has an entry, possibly
     * empty, which build relies on when it adds to the owner's list.
     */
    private final Map<String, List<JSONObject>> widgetComputes = new HashMap<>();
    /**
     * Insertion-ordered sets, so a template opened by several actions of one widget is listed
     * once, in the order it was first found.
     */
    private final Map<String, Set<String>> childTemplates = new HashMap<>();
    private final List<JSONObject> templateComputes = new ArrayList<>();

    private ConsanguinityMapping() {
    }

    public static ConsanguinityMapping build(DuchampTemplate duchampTemplate) {
        ConsanguinityMapping mapping = new ConsanguinityMapping();
        JSONObject store = duchampTemplate.getStoreJO();
        // Without a store every getter answers empty.
        if (store == null) {
            return mapping;
        }
        List<JSONObject> widgets = new ArrayList<>();
        collectStoryWidgets(store.optJSONArray("stories"), widgets);
        collectStoryWidgets(store.optJSONArray("backgroundStories"), widgets);
        collectWidgets(store.optJSONObject("controllerPanel"), widgets);
        for (JSONObject widget : widgets) {
            String id = widget.optString("id");
            if (id == null || id.isEmpty()) {
                continue;
            }
            // Registered even when no compute follows, so findOwner can match this id; a widget id
            // that occurs twice shares one list and one set.
            mapping.widgetComputes.computeIfAbsent(id, k -> new ArrayList<>());
            Set<String> templates = mapping.childTemplates.computeIfAbsent(id, k -> new LinkedHashSet<>());
            collectTemplatePaths(widget, templates);
        }
        JSONObject computes = store.optJSONObject("computes");
        if (computes != null) {
            for (Iterator<String> it = computes.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject compute = computes.optJSONObject(key);
                if (compute == null) {
                    continue;
                }
                String owner = mapping.findOwner(key);
                if (owner == null) {
                    mapping.templateComputes.add(compute);
                } else {
                    // The get cannot give null here, because owner is taken from widgetComputes'
                    // own keys.
                    mapping.widgetComputes.get(owner).add(compute);
                }
            }
        }
        return mapping;
    }

    /**
     * The computed attributes of the widget; empty for an unknown widget.
     */
    public List<JSONObject> getWidgetComputes(String widgetID) {
        List<JSONObject> computes = widgetComputes.get(widgetID);
        // A read-only view of the stored list rather than a copy.
        return computes == null ? Collections.<JSONObject>emptyList() : Collections.unmodifiableList(computes);
    }

    /**
     * The paths of the templates the widget opens; empty for an unknown widget.
     */
    public List<String> getChildTemplates(String widgetID) {
        Set<String> templates = childTemplates.get(widgetID);
        // A fresh list on each call, so callers may change it without touching the mapping.
        return templates == null ? Collections.<String>emptyList() : new ArrayList<>(templates);
    }

    /**
     * The computed attributes that belong to no widget of the template.
     */
    public List<JSONObject> getTemplateComputes() {
        return Collections.unmodifiableList(templateComputes);
    }

    private String findOwner(String key) {
        String owner = null;
        for (String widgetID : widgetComputes.keySet()) {
            // Every registered id is tried for each key, and a separator must follow the id: key
            // w10.color starts with neither w1. nor w1-, so widget w1 does not claim it, while key
            // w1-a.color matches both w1 and w1-a and the longer w1-a is kept.
            if (key.startsWith(widgetID + ".") || key.startsWith(widgetID + "-")) {
                // the longest id wins, in case one widget id is the prefix of another
                if (owner == null || widgetID.length() > owner.length()) {
                    owner = widgetID;
                }
            }
        }
        return owner;
    }

    private static void collectStoryWidgets(JSONArray stories, List<JSONObject> widgets) {
        if (stories == null) {
            return;
        }
        for (int i = 0; i < stories.length(); i++) {
            collectWidgets(stories.optJSONObject(i), widgets);
        }
    }

    /**
     * Takes only the direct entries of the panel's widgets array; entries that are not JSON
     * objects are dropped.
     */
    private static void collectWidgets(JSONObject panel, List<JSONObject> widgets) {
        if (panel == null) {
            return;
        }
        JSONArray array = panel.optJSONArray("widgets");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject widget = array.optJSONObject(i);
            if (widget != null) {
                widgets.add(widget);
            }
        }
    }

    private static void collectTemplatePaths(Object value, Set<String> templates) {
        if (value instanceof JSONObject) {
            JSONObject jo = (JSONObject) value;
            Object path = jo.opt("value");
            // A url object counts only when its pathType is template and its value is a non-empty
            // string; matched or not, its own keys are still walked, so links nested inside it are
            // found too.
            if ("template".equals(jo.optString("pathType")) && path instanceof String && !((String) path).isEmpty()) {
                templates.add((String) path);
            }
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                collectTemplatePaths(jo.opt(it.next()), templates);
            }
        } else if (value instanceof JSONArray) {
            JSONArray ja = (JSONArray) value;
            for (int i = 0; i < ja.length(); i++) {
                collectTemplatePaths(ja.opt(i), templates);
            }
        }
    }
}
