/*
 * Loads widget type and theme style names once, from a JSON resource on the classpath, into public
 * constants. The static block first parses the resource into WIDGET_CONFIG_META_DATA and then
 * reads each constant from it with optString. Loading problems are logged, not thrown: a missing
 * resource or a read or parse error leaves the metadata as the initial empty object. In that case
 * every constant gets whatever optString returns for an absent key.
 */
package com.fr.plugin.transform.adapter;

import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.io.InputStream;

public class Constants {

    private static final String WIDGET_CONFIG_PATH = "/com/fr/plugin/transform/adapter/config/widgetConfig.json";
    /**
     * Not final, because the loader replaces it after a successful parse. The empty initial object
     * is the fallback when loading fails.
     */
    private static JSONObject WIDGET_CONFIG_META_DATA = new JSONObject();

    public static final String STORE;
    public static final String STORIES0;
    public static final String ABSOLUTE_LAYOUT;
    public static final String TAB_CONTAINER;
    public static final String TAB_LAYOUT;
    public static final String TEXT_EDITOR;
    public static final String LABEL;
    public static final String COMBO_BOX;
    public static final String COMBO_CHECK_BOX;
    public static final String DATE_EDITOR;
    public static final String ELEMENT_CASE_EDITOR;
    public static final String CHART_EDITOR;
    public static final String TREE_COMBO_BOX_EDITOR;
    public static final String TREE_EDITOR;
    public static final String RADIO_GROUP;
    public static final String CHECK_BOX_GROUP;
    public static final String PICTURE;
    public static final String IFRAME;
    public static final String CLOCK;

    public static final String DARK_THEME_STYLE;
    public static final String LIGHT_THEME_STYLE;

    static {
        // This must run before the assignments below. They read the metadata that this call fills
        // in.
        initializeConstants();

        STORE = WIDGET_CONFIG_META_DATA.optString("STORE");
        STORIES0 = WIDGET_CONFIG_META_DATA.optString("STORIES0");
        ABSOLUTE_LAYOUT = WIDGET_CONFIG_META_DATA.optString("ABSOLUTE_LAYOUT");
        TAB_CONTAINER = WIDGET_CONFIG_META_DATA.optString("TAB_CONTAINER");
        TAB_LAYOUT = WIDGET_CONFIG_META_DATA.optString("TAB_LAYOUT");
        TEXT_EDITOR = WIDGET_CONFIG_META_DATA.optString("TEXT_EDITOR");
        LABEL = WIDGET_CONFIG_META_DATA.optString("LABEL");
        COMBO_BOX = WIDGET_CONFIG_META_DATA.optString("COMBO_BOX");
        COMBO_CHECK_BOX = WIDGET_CONFIG_META_DATA.optString("COMBO_CHECK_BOX");
        DATE_EDITOR = WIDGET_CONFIG_META_DATA.optString("DATE_EDITOR");
        ELEMENT_CASE_EDITOR = WIDGET_CONFIG_META_DATA.optString("ELEMENT_CASE_EDITOR");
        CHART_EDITOR = WIDGET_CONFIG_META_DATA.optString("CHART_EDITOR");
        TREE_COMBO_BOX_EDITOR = WIDGET_CONFIG_META_DATA.optString("TREE_COMBO_BOX_EDITOR");
        TREE_EDITOR = WIDGET_CONFIG_META_DATA.optString("TREE_EDITOR");
        RADIO_GROUP = WIDGET_CONFIG_META_DATA.optString("RADIO_GROUP");
        CHECK_BOX_GROUP = WIDGET_CONFIG_META_DATA.optString("CHECK_BOX_GROUP");
        PICTURE = WIDGET_CONFIG_META_DATA.optString("PICTURE");
        IFRAME = WIDGET_CONFIG_META_DATA.optString("IFRAME");
        CLOCK = WIDGET_CONFIG_META_DATA.optString("CLOCK");
        DARK_THEME_STYLE = WIDGET_CONFIG_META_DATA.optString("DARK_THEME_STYLE");
        LIGHT_THEME_STYLE = WIDGET_CONFIG_META_DATA.optString("LIGHT_THEME_STYLE");
    }

    private static void initializeConstants() {
        // The stream is closed by try-with-resources, whether parsing succeeds or fails.
        try (InputStream inputStream = Constants.class.getResourceAsStream(WIDGET_CONFIG_PATH)) {
            if (inputStream == null) {
                // A missing resource is logged and the empty metadata is kept.
                FineLoggerFactory.getLogger().error("Widget config file not found: " + WIDGET_CONFIG_PATH);
                return;
            }

            String jsonContent = IOUtils.inputStream2String(inputStream);
            WIDGET_CONFIG_META_DATA = new JSONObject(jsonContent);

        } catch (Exception e) {
            // Any read or parse failure is only logged, so class initialization still completes.
            FineLoggerFactory.getLogger().error("Failed to load widget constants", e);
        }
    }
}
