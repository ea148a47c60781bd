/*
 * Holds shared constants: the template file extension and suffix, names of files inside a template
 * package, view routes, classpath paths of bundled web pages, flag and JSON key names, and
 * suffixes for computed result files. String literal fields are compile-time constants, so the
 * compiler inlines them into callers. The extension fields are instead computed when the class
 * initialises, starting from FileExtension.VIS.
 */
package com.fr.plugin.wysiwyg.constants;

import com.fr.base.extension.FileExtension;

public class Constants {

    public static final FileExtension DUCHAMP_EXTENSION = FileExtension.VIS;
    /**
     * This is not a compile-time constant, so its value depends on DUCHAMP_EXTENSION being
     * initialised first, which the declaration order guarantees.
     */
    public static final String FILE_EXTENSION = DUCHAMP_EXTENSION.getExtension();
    /**
     * Adds the leading dot, so an extension "ext" gives ".ext". Match file names against this
     * field, not against FILE_EXTENSION.
     */
    public static final String FILE_SUFFIX = "." + FILE_EXTENSION;

    public static final String DEFAULT_NAME = "Template";
    public static final String EDITOR_TPL_NAME = "editor.tpl";
    public static final String RESOURCE_INFO_FILE_NAME = "info.json";
    public static final String STORE_FILE_NAME = "store.json";
    public static final String AUTH_FILE_NAME = "auth.license";
    public static final String PRE_COMPUTE_ATTRIBUTES_FILE = "precomputeAttributes.json";
    public static final String REUSE_RESOURCE_FOLDER = "__from__reuse__";
    public static final String TEMP_COPY_FOLDER = "__temp__copy__";
    public static final String ONLY_CHECK_EXIST = "onlyCheckFound";

    /**
     * All view routes below share this prefix, with the sub-route after a further slash.
     */
    public static final String DUCHAMP_VIEW_ROUTE = "/view/duchamp";
    public static final String DUCHAMP_RESOURCE_VIEW_ROUTE = "/view/duchamp/resource";
    public static final String DUCHAMP_OFFSCREEN_VIEW_ROUTE = "/view/duchamp/offScreen";

    public static final String DUCHAMP_MOBILE_VIEW_ROUTE = "/view/duchamp/mobile";


    /**
     * Classpath resource paths start with a slash, which makes them absolute resource names. Each
     * debug variant points at a separate .dev.html file.
     */
    public static final String PREVIEW_HTML_PATH = "/com/fr/plugin/wysiwyg/web/preview/preview.html";
    public static final String DEBUG_PREVIEW_HTML_PATH = "/com/fr/plugin/wysiwyg/web/preview/preview.dev.html";

    public static final String MOBILE_PREVIEW_PATH = "/com/fr/plugin/wysiwyg/web/mobile/index.html";
    public static final String MOBILE_QR_PREVIEW_PATH = "/com/fr/plugin/wysiwyg/web/qrPreview/index.html";
    public static final String MOBILE_INTEGRATION_FILE_PATH = "/com/fr/plugin/wysiwyg/web/mobile/integration.json";

    public static final String EDIT_HTML_PATH = "/com/fr/plugin/wysiwyg/web/edit/index.html";
    public static final String DEBUG_EDIT_HTML_PATH = "/com/fr/plugin/wysiwyg/web/edit/edit.dev.html";
    public static final String GEO_LAND_HTML_PATH = "/com/fr/plugin/wysiwyg/web/geoland/index.html";
    public static final String REUSE_RESOURCE_MANAGER_HTML_PATH = "/com/fr/plugin/wysiwyg/web/reuse/index.html";
    public static final String CREATE_TPL_HTML_PATH = "/com/fr/plugin/wysiwyg/web/create/index.html";
    public static final String FVS_STATE_SERVICE = "FVS_STATE_SERVICE";
    public static final String FVS_STATE_SERVICE_KEY = "FVS_STATE_SERVICE_KEY";
    public static final String DUCHAMP_INTL_PATH = "/com/fr/plugin/wysiwyg/web/i18n/dist/index.js";

    public static final String IS_EDIT = "isEdit";
    public static final String IS_CDP = "isCDP";
    public static final String IS_ABSOLUTE_PATH = "isAbsolutePath";

    public static final String FVS_FOLDER_NAME = "fvs";

    public static final String VERSIONS_FOLDER_NAME = "reportlets_versions";

    public static final String DUCHAMP_COMPUTE_VIEW_ROUTE = "/view/duchamp/compute";

    public static final String FR_PLUGIN_4_FVS = "finereport.plugin.fvs.js";

    public static final String FR_PLUGIN_4_FVS_EDIT = "finereport.plugin.fvs.edit.temp.js";

    public static final String FR_SIMPLE_MAIN_4_FVS = "finereport.main.fvs.js";

    public static final String FR_SIMPLE_CHART_4_FVS = "finereport.chart.fvs.js";

    public static final String DUCHAMP_PREVIEW_MODE_MOBILE = "mobile";
    public static final int MOBILE_PREVIEW_TYPE = 4;

    public static final String DUCHAMP_THEME_VIEW_ROUTE = "/view/duchamp/theme";

    public static final String DUCHAMP_FRM_TRANSFORM_ROUTE = "/view/duchamp/transform";

    public static final String THEME_MANAGER_HTML_PATH = "/com/fr/plugin/wysiwyg/web/template/index.html";

    public static final String RESOURCE_SUFFIX = "resource";

    /**
     * Built from RESOURCE_SUFFIX, giving "resource/preview", so a change to RESOURCE_SUFFIX
     * changes both.
     */
    public static final String RESOURCE_PREVIEW_SUFFIX = RESOURCE_SUFFIX + "/preview";

    /**
     * The token name and the header name are spelled differently, so each side must use its
     * matching constant.
     */
    public static final String FVS_EDIT_TOKEN = "fvs_edit_auth_token";

    public static final String FVS_EDIT_TOKEN_HEADER = "fvsEditAuthToken";

    public static final String TABLE_REPLACEMENT_HTML_PATH = "/com/fr/plugin/wysiwyg/web/replace/index.html";

    public static final String ELEMENT_CASE_SIMPLE_JSON = "simpleJson";

    public static final String COMPUTE_ATTRIBUTE_WORKBOOK = "workbook";

    public static final String COMPUTE_ATTRIBUTE_CHART = "chart";

    public static final String COMPUTE_ATTRIBUTE_JSON_KEY_TYPE = "type";

    public static final String CONTROLLER_VALUE_CONFIG_TYPE_STATIC = "static";

    public static final String CONTROLLER_VALUE_CONFIG_TYPE_FORMULA = "formula";

    public static final String FUNC_POINT_NAME_EXTENDED_CHART = "extendedChart";

    public static final String STATE_ID = "stateId";

    public static final String COMPUTE_COUNTS = "computeCounts";

    /**
     * The value is "cacheKeys" despite the field name, so a search for the wire string will not
     * find CACHE_DS_NAMES by its name.
     */
    public static final String CACHE_DS_NAMES = "cacheKeys";

    public static final String DATA_RESOURCE_KEYS = "dataResourceKeys";

    public static final String CONFIGS = "configs";

    /**
     * Unlike RESOURCE_SUFFIX, the file suffixes from here on include their leading dot.
     */
    public static final String FRR_FVS_SUFFIX = ".frr_fvs";

    public static final String SCHEDULE_COMPUTE_RESULTS = "schedule_compute_results";

    /**
     * This is an HTTP header name, and HTTP matches header names case-insensitively, unlike the
     * other keys here.
     */
    public static final String SCHEDULE_RESULT_PATH_HEADER = "X-FR-Schedule-Result-Path";

    public static final String WATERMARK = "watermark";

    public static final String RESULT_CHART_SUFFIX = ".rc";

    /**
     * This shares the plain .json ending with info.json and store.json above, so the suffix alone
     * does not tell result files apart from those files.
     */
    public static final String RESULT_COMPUTE_ATTR_SUFFIX = ".json";

    public static final String PRECOMPUTE_THREAD_PREFIX = "precompute";
}
