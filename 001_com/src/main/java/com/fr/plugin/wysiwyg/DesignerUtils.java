/*
 * Static helpers that let the designer work with its fvs templates (JDuchamp tabs): they find the
 * template being edited, or one matching a path, in the HistoryTemplateListCache history list.
 * They open and close fvs tabs, save the store and focus points, and check that the edit cache
 * still holds every resource the template uses. They also delete unused temporary copies and read
 * theme colors and chart palettes through the template's JavaCallJSBridgeProvider. Several helpers
 * start from getCurrentJDuchamp, which throws NullPointerException when the current tab is not a
 * JDuchamp, so those callers must run while an fvs tab is active. All shared state lives in
 * designer singletons, not in this class.
 */
package com.fr.plugin.wysiwyg;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.Utils;
import com.fr.data.TableDataSource;
import com.fr.design.DesignerEnvManager;
import com.fr.design.base.mode.DesignModeContext;
import com.fr.design.base.mode.DesignerMode;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.file.HistoryTemplateListPane;
import com.fr.design.file.MultiTemplateTabPane;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.JTemplateNameHelper;
import com.fr.design.mainframe.simple.SimpleDesignerConfig;
import com.fr.design.mainframe.vcs.VcsConfigManager;
import com.fr.design.mainframe.vcs.common.VcsHelper;
import com.fr.design.style.background.gradient.FixedGradientBarNoTheme;
import com.fr.design.style.color.ColorAdjustPane;
import com.fr.design.ui.util.UIUtil;
import com.fr.design.utils.gui.AdjustWorkBookDefaultStyleUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.plugin.wysiwyg.comps.version.VersionPromptDialog;
import com.fr.plugin.wysiwyg.env.JarTimeCheck;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper4Designer;
import com.fr.plugin.wysiwyg.focuspoint.FocusPointType;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.preview.DuchampTemplateEditPane;
import com.fr.plugin.wysiwyg.preview.GeoLandEditPane;
import com.fr.plugin.wysiwyg.preview.check.CheckJxBrowserJarExist;
import com.fr.plugin.wysiwyg.preview.check.CheckResult;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridge;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridgeProvider;
import com.fr.plugin.wysiwyg.report.DuchampApp;
import com.fr.plugin.wysiwyg.report.FVSSaveSomeTemplatePane;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.version.CompatibleType;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.script.CalculatorProvider;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DesignerUtils {

    /**
     * Path prefix under which saveStore refuses to save, showing a warning instead.
     */
    public static final String VCS_CACHE_PATH = StableUtils.pathJoin("assets", "vcs", "cache");

    /**
     * Shared helper whose error handler logs any throwable to the template logger, prefixed with
     * "UN CORE PROCESS ERROR:"; onlySaveToTpl routes the focus-point update through it.
     */
    public static final UnCoreProcessHelper UN_CORE_PROCESS_HELPER =
            UnCoreProcessHelper.getInstance(t -> DuchampLoggerFactory.getTemplateLogger().error("UN CORE PROCESS ERROR: " + t.getMessage(), t));

    /**
     * Fallback story backgrounds for adjustECDefaultStyle, used when the bridge reports no current
     * story background; the dark or light one is picked by the bridge's theme flag.
     */
    private static final Color DEFAULT_COLOR_DARK_THEME = new Color(0, 20, 46);
    private static final Color DEFAULT_COLOR_LIGHT_THEME = new Color(244, 245, 247);


    /**
     * True only when VCS is enabled and the VCS helper is not in legacy mode.
     */
    public static boolean isVcsEnableAndNotLegacyMode() {
        return VcsConfigManager.getInstance().isVcsEnable() && !VcsHelper.getInstance().isLegacyMode();
    }

    /**
     * Requires VCS to be enabled and the VCS helper to report auto-save support; the legacy-mode
     * flag is not consulted here.
     */
    public static boolean isVcsEnableAndNotLegacyModeAndAutoSaveSupport() {
        return VcsConfigManager.getInstance().isVcsEnable() && VcsHelper.getInstance().checkAutoSaveSupport();
    }

    /**
     * 关闭当前的fvs tab.
     */
    public static void closeCurrentJTemplate() {
        // The close-current flag is set before the two close calls, so it is already in effect
        // while they run.
        MultiTemplateTabPane.getInstance().setIsCloseCurrent(true);

        // Each call looks up the current editing template again; the format is closed first, then
        // the tab itself.
        MultiTemplateTabPane.getInstance().closeFormat(HistoryTemplateListPane.getInstance().getCurrentEditingTemplate());
        MultiTemplateTabPane.getInstance().closeSpecifiedTemplate(HistoryTemplateListPane.getInstance().getCurrentEditingTemplate());
    }

    /**
     * 关闭所有的fvs tab.
     */
    public static void closeAllJDuchamp() {
        // The save prompt for open templates is shown before any tab is closed.
        FVSSaveSomeTemplatePane saveSomeTempaltePane = new FVSSaveSomeTemplatePane();
        saveSomeTempaltePane.showSavePane(true);

        // Closing is handed to the UI thread helper, so it may run after this method has already
        // returned.
        UIUtil.invokeLaterIfNeeded(() -> {
            List<JTemplate<?, ?>> openedTemplate = HistoryTemplateListCache.getInstance().getHistoryList();
            // Copies the history list into an array, so closeTemplate walks a fixed sequence even
            // if closing changes the live list.
            JTemplate<?, ?>[] templates = new JTemplate[openedTemplate.size()];
            for (int i = 0; i < openedTemplate.size(); i++) {
                templates[i] = openedTemplate.get(i);
            }
            closeTemplate(templates);
            // openedTemplate is the live list read again after closing: if it is empty, a new
            // default template is added and activated; otherwise the first remaining entry is
            // reactivated.
            if (openedTemplate.size() == 0) {
                DesignerContext.getDesignerFrame().addAndActivateJTemplate();
            } else {
                openedTemplate.get(0).activeOldJTemplate();
            }
            MultiTemplateTabPane.getInstance().repaint();
        });
        // The switch to NORMAL mode happens right away, possibly before the deferred closing above
        // has run.
        DesignModeContext.switchTo(DesignerMode.NORMAL);
    }

    /**
     * Only templates whose tab operator type equals "FVSTabOperator" are closed; any other
     * template stays open.
     */
    private static void closeTemplate(JTemplate<?, ?>[] templates) {
        for (int i = 0; i < templates.length; i++) {
            JTemplate<?, ?> jTemplate = templates[i];
            // Order per template: close its format, remove it from the history cache, then close
            // the tab and release its lock.
            if (ComparatorUtils.equals("FVSTabOperator", jTemplate.getTemplateTabOperatorType())) {
                // 关闭所有面板
                MultiTemplateTabPane.getInstance().closeFormat(jTemplate);
                HistoryTemplateListCache.getInstance().closeSelectedReport(jTemplate);
                MultiTemplateTabPane.getInstance().closeAndFreeLock(jTemplate);
            }
        }
    }


    /**
     * 创建一个新的fvs tab, 名字根据Template的模版生成
     */
    public static void createNewJDuchamp() {
        createNewJDuchamp(true);
    }

    /**
     * 创建一个新的fvs. 其中如果是 openFvs模式，就直接创建不同的fvs tab,如果点击工具栏的新建模板，则还是在当前的tab页面新建
     *
     * @param isNewCreateMode 是 openfvs 还是工具栏新建模板
     */
    public static void createNewJDuchamp(boolean isNewCreateMode) {
        // The name comes from the "Template" prefix plus an index, and is computed before the
        // browser jar check.
        String name = JTemplateNameHelper.newTemplateNameByIndex("Template");

        // Returns silently unless the JxBrowser jar check reports HAVE, so no tab is created
        // without the browser.
        if (CheckJxBrowserJarExist.check() != CheckResult.HAVE) {
            return;
        }
        JTemplate jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        boolean result;
        // A JDuchamp is deactivated with false; any other template uses the plain call. A false
        // return means deactivation was refused, so result becomes true and creation stops.
        if (jTemplate instanceof JDuchamp) {
            result = !((JDuchamp) jTemplate).deactivateTemplate(false);
        } else {
            result = !jTemplate.deactivateTemplate();
        }

        if (result) {
            return;
        }
        // The flag decides whether a separate fvs tab is opened or the template is created in the
        // current tab; a null return means nothing was initialised, so nothing is added.
        JDuchamp jDuchamp = new DuchampApp().openNewTemplate(name, isNewCreateMode);
        // 如果返回值为null,那么jtemplate将不会初始化
        if (jDuchamp != null) {
            DesignerContext.getDesignerFrame().addAndActivateJTemplate(jDuchamp);
        }
    }

    /**
     * Throws NullPointerException through getCurrentJDuchamp when the active tab is not a
     * JDuchamp.
     */
    public static JavaCallJSBridgeProvider getJavaCallJSBridge() {
        JDuchamp jDuchamp = getCurrentJDuchamp();
        return getJavaCallJSBridge(jDuchamp);
    }

    public static JavaCallJSBridgeProvider getJavaCallJSBridge(JDuchamp jDuchamp) {
        return jDuchamp.getJavaCallJSBridgeProvider();
    }

    /**
     * 获取历史列表里的任意一个JavaCallJSBridge
     *
     * @return JavaCallJSBridge
     */
    public static JavaCallJSBridgeProvider getAnyJavaCallJSBridge() {
        // Returns the bridge of the first JDuchamp in history order, or null when no fvs template
        // is open.
        List<JTemplate<?, ?>> openedTemplate = HistoryTemplateListCache.getInstance().getHistoryList();
        for (JTemplate<?, ?> jTemplate : openedTemplate) {
            if (jTemplate instanceof JDuchamp) {

                return ((JDuchamp) jTemplate).getJavaCallJSBridgeProvider();
            }
        }
        return null;

    }

    public static String getCurrentTemplatePath() {
        return getCurrentTemplatePath(getCurrentJDuchamp());
    }

    public static String getCurrentTemplatePath(JDuchamp jDuchamp) {
        return jDuchamp.getCurrentTemplatePath();
    }

    public static JDuchamp getJDuchampByPath(String tplPath) {
        // Linear search: the first JDuchamp whose target tplPath equals tplPath wins; null when
        // none matches. A null tplPath matches only a target whose path is also null.
        List<JTemplate<?, ?>> list = HistoryTemplateListCache.getInstance().getHistoryList();
        for (JTemplate jTemplate : list) {
            if (jTemplate instanceof JDuchamp) {
                JDuchamp jDuchamp = ((JDuchamp) jTemplate);
                if (StringUtils.equals(jDuchamp.getTarget().getTplPath(), tplPath)) {
                    return jDuchamp;
                }
            }
        }
        return null;
    }

    public static DuchampTemplate getDuchampTemplateByPath(String tplPath) {
        // Null-safe wrapper: yields null when no open JDuchamp has this path.
        JDuchamp jDuchamp = getJDuchampByPath(tplPath);

        return jDuchamp != null ? jDuchamp.getDuchampTemplate() : null;
    }

    // 检查版本，如果版本不符，则不能打开
    public static boolean openTemplate(JDuchamp jDuchamp) {
        // The version mark is parsed into a compatibility type. The alert, built with the
        // template's vis version as its single format argument, is only a notice, because the
        // return value comes solely from allowOpenTemplate.
        TemplateVersionAttrMark templateVersionAttrMark = jDuchamp.getTarget().getTemplateVersionAttrMarkNotNull();
        CompatibleType compatibleType = FVSVersionManager.getInstance().parseCompatibleType(templateVersionAttrMark);

        if (compatibleType.needAlert()) {
            String pluginVersion = jDuchamp.getTarget().getVisVersion();
            VersionPromptDialog dialog = new VersionPromptDialog(Toolkit.i18nText(compatibleType.getWarningInfo(),
                    new Object[]{
                            pluginVersion
                    }));
            dialog.setVisible(true);
        }

        return compatibleType.allowOpenTemplate();
    }

    public static boolean inValidCache(String tplPath, JDuchamp jDuchamp) {
        // Start and end are both logged; the finally block logs the end on every return and on
        // exceptions.
        DuchampLoggerFactory.getTemplateLogger().info("start check cache valid: {}", tplPath);
        try {
            // With no valid cache at all the template counts as invalid at once, and the bridge is
            // never queried.
            boolean result = !DuchampIO.EDIT_CACHE.hasValidCache(tplPath);
            if (result) {
                return true;
            }
            Set<String> files = DuchampIO.EDIT_CACHE.listAll(tplPath);
            // Resource usage comes from the JS side: each entry carries an "allResource" array of
            // resource IDs plus owner fields (type, widgetName, storyName) that are read when
            // logging.
            JSONArray usingResourceDetails = JavaCallJSBridge.getResources(jDuchamp);
            // result is reset and only turns true for a missing resource that
            // needResourceCheckValid flags. Example: a missing "a.png" with type "image", no
            // isCustom and no unity tag is only logged, while a missing "b.chart" makes the cache
            // invalid.
            result = false;
            for (int i = 0; i < usingResourceDetails.length(); i++) {
                JSONObject usingResourceDetail = usingResourceDetails.optJSONObject(i);
                JSONArray resourceIDs = usingResourceDetail.optJSONArray("allResource");
                // Entries without IDs, IDs with no resource record, and records without a name are
                // skipped, so they can never invalidate the cache.
                if (resourceIDs == null || resourceIDs.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < resourceIDs.length(); j++) {
                    String resourceID = resourceIDs.optString(j);
                    if (StringUtils.isEmpty(resourceID)) {
                        continue;
                    }
                    JSONObject resourceInfo = jDuchamp.getTarget().getResource(resourceID);
                    if (resourceInfo == null) {
                        continue;
                    }
                    String resourceName = resourceInfo.optString("name");
                    if (StringUtils.isEmpty(resourceName)) {
                        continue;
                    }

                    // A resource counts as missing when no listed cache file matches its name,
                    // with or without a leading slash or backslash, and the name is not a
                    // directory in the cache.
                    if (isResourceNotExist(files, resourceName) && !DuchampIO.EDIT_CACHE.isDirectory(tplPath, resourceName)) {
                        // Puts the resource record into the bridge's detail object itself, because
                        // buildResourceMissingInfo reads it from there under "resourceInfo".
                        usingResourceDetail.put("resourceInfo", resourceInfo);
                        String errorInfo = buildResourceMissingInfo(usingResourceDetail);
                        boolean interruptSave = needResourceCheckValid(resourceInfo);
                        if (interruptSave) {
                            errorInfo += ", this will interrupt save.";
                        }
                        DuchampLoggerFactory.getTemplateLogger().error(errorInfo);
                        // Once true it stays true; the loop goes on so every missing resource is
                        // still logged.
                        result = interruptSave || result;
                    }
                }
            }
            return result;
        } finally {
            DuchampLoggerFactory.getTemplateLogger().info("end check cache valid: {}", tplPath);
        }
    }

    /**
     * Builds an English log line from the detail fields, then appends a localized hint chosen from
     * the tags. resourceInfo must be present, which inValidCache ensures by putting it just before
     * the call.
     */
    private static String buildResourceMissingInfo(JSONObject resourceDetail) {
        String resourceOwnerType = resourceDetail.optString("type");
        String widgetName = resourceDetail.optString("widgetName");
        String storyName = resourceDetail.optString("storyName");

        JSONObject resourceInfo = resourceDetail.optJSONObject("resourceInfo");
        JSONArray tags = resourceInfo.optJSONArray("tags");
        String resourceName = resourceInfo.optString("name");
        String errorInfo = String.format("invalid cache, some files is missing, such as %s not exist.", resourceName);
        errorInfo += String.format(" resource owner type: %s,", resourceOwnerType);
        errorInfo += String.format(" resource tags: %s,", tags);
        errorInfo += String.format(" widgetName is: %s,", widgetName);
        errorInfo += String.format(" storyName is: %s,", storyName);
        if (tags != null) {
            // The model name is added only for a "3d" tag with a payload.metadata object present.
            if (tags.contains(RESOURCE_TAG_3D)) {
                JSONObject payload = resourceInfo.optJSONObject("payload");
                if (payload != null) {
                    JSONObject metadata = payload.optJSONObject("metadata");
                    if (metadata != null) {
                        errorInfo += String.format(" model name: %s,", metadata.optString("name"));
                    }
                }
            }
            // The localized hint is appended only when the record has a tags array.
            errorInfo += buildResourceLMissingTooltip(tags, resourceOwnerType);
        }
        errorInfo += ", then save again";
        return errorInfo;
    }

    private static String buildResourceLMissingTooltip(JSONArray tags, String resourceOwnerType) {
        String i18key;
        // For owner type "store" the key depends only on whether the "story" tag is present; every
        // other owner type uses the tag-priority chain below.
        if (RESOURCE_OWNER_TYPE_STORE.equals(resourceOwnerType)) {
            i18key = tags.contains(RESOURCE_TAG_STORY) ? "FR-Plugin_Missing_Custom_Store_Image_Message" : "FR-Plugin_Missing_Custom_Store_Video_Message";
        } else {
            i18key = buildResourceLMissingTooltip(tags);
        }
        return Toolkit.i18nText(i18key);
    }

    private static String buildResourceLMissingTooltip(JSONArray tags) {
        // First match wins, in order: image, video, widget, story, 3d, then ec or chart. When no
        // tag matches, the empty key is what gets passed to i18nText.
        String i18key = "";
        if (tags.contains(RESOURCE_TAG_IMAGE)) {
            i18key = "FR-Plugin_Missing_Custom_Image_Message";
        } else if (tags.contains(RESOURCE_TAG_VIDEO)) {
            i18key = "FR-Plugin_Missing_Custom_Video_Message";
        } else if (tags.contains(RESOURCE_TAG_WIDGET)) {
            i18key = "FR-Plugin_Missing_Custom_Widget_Message";
        } else if (tags.contains(RESOURCE_TAG_STORY)) {
            i18key = "FR-Plugin_Missing_Custom_Story_Message";
        } else if (tags.contains(RESOURCE_TAG_3D)) {
            i18key = "FR-Plugin_Missing_Custom_Model_Message";
        } else if (tags.contains(RESOURCE_TAG_EC) || tags.contains(RESOURCE_TAG_CHART)) {
            i18key = "FR-Plugin_Missing_Widget_Config_File_Message";
        }
        return i18key;
    }

    private static boolean isResourceNotExist(Set<String> files, String resourceName) {
        // Example: listed file "img/a.png" matches resource names "img/a.png", "/img/a.png" and
        // "\img/a.png". An empty file set means every resource counts as missing.
        return files.stream().noneMatch(file -> StringUtils.equals(file, resourceName) || StringUtils.equals("/" + file, resourceName) || StringUtils.equals("\\" + file, resourceName));
    }

    // 检查资源json，确认是否需要阻止保存
    public static boolean needResourceCheckValid(JSONObject resourceInfo) {
        // Rules are checked in order: null gives false; type "ec" or "chart" gives true; a custom
        // payload without the "3d" tag gives true; a flagged name suffix gives true; a "unity" tag
        // with a js, data or wasm suffix gives true; anything else gives false.
        if (resourceInfo == null) {
            return false;
        }

        String[] needCheckTypes = new String[]{"ec", "chart"};
        String type = resourceInfo.optString("type");
        if (ArrayUtils.contains(needCheckTypes, type)) {
            return true;
        }

        // 判断自定义控件
        JSONObject payload = resourceInfo.optJSONObject("payload");
        boolean isCustom = payload != null && payload.optBoolean("isCustom", false);
        JSONArray tags = resourceInfo.optJSONArray("tags");
        boolean is3D = tags != null && tags.contains("3d");
        if (isCustom && !is3D) {
            return true;
        }

        // 检查文件名
        String name = resourceInfo.optString("name");
        String[] nameSuffixes = new String[]{"ec", "chart", "json", "calder", "glb"};
        // The suffix must follow a dot: "m.glb" matches, "mglb" does not. So a 3d custom model
        // named "m.glb" is still flagged here even though the custom rule skipped it.
        boolean isNeedCheckSuffix = StringUtils.isNotEmpty(name) && Arrays.stream(nameSuffixes).anyMatch(suffix -> name.endsWith("." + suffix));
        if (isNeedCheckSuffix) {
            return true;
        }

        // 判断Unity资源的文件后缀
        boolean isUnity = tags != null && tags.contains("unity");
        // Unity suffixes only count with the "unity" tag; for example "build.wasm" without it
        // returns false.
        if (isUnity) {
            String[] unityNameSuffixes = new String[]{"js", "data", "wasm"};
            boolean isUnityNeedCheckSuffix = StringUtils.isNotEmpty(name) && Arrays.stream(unityNameSuffixes).anyMatch(suffix -> name.endsWith("." + suffix));
            if (isUnityNeedCheckSuffix) {
                return true;
            }
        }

        return false;
    }

    public static boolean saveStore(String store, JSONObject focusPoint, boolean isPreview, JDuchamp jDuchamp) {
        // False when there is no JDuchamp, or when its path lies under the VCS cache (after
        // warning the user); otherwise the template's own save result is returned.
        if (jDuchamp != null) {
            String path = getCurrentTemplatePath(jDuchamp);
            if (path.startsWith(DesignerUtils.VCS_CACHE_PATH)) {
                FineJOptionPane.showMessageDialog(
                        DesignerContext.getDesignerFrame(),
                        Toolkit.i18nText("FR-Plugin_Save_VCS_TPL_Warn")
                );
                return false;
            }
            return jDuchamp.saveTemplate(store, focusPoint, isPreview);
        }
        return false;
    }


    /**
     * 只将内核store保存到模板
     */
    public static void onlySaveToTpl(String store, JSONObject focusPoint, DuchampTemplate template) {
        // The focus-point update runs through the shared helper first; the store string is set
        // afterwards, and only when a template is given.
        UN_CORE_PROCESS_HELPER.doVoid(() -> {
            saveTemplateFocusPoint(focusPoint, template);
        });
        if (template != null) {
            template.setStringStore(store);
        }
    }

    private static void saveTemplateFocusPoint(JSONObject focusPoint, DuchampTemplate template) {
        if (template != null) {
            template.updateFocusPoint(focusPoint);
        }
    }

    // 保存切点
    public static void saveFocusPoint(String focusPointId, Map map, JDuchamp jDuchamp) {
        // Template-info focus points are merged into the template one map entry at a time, using
        // each key's toString; every other type is recorded as a designer focus point.
        FocusPointType focusPointType = FocusPointType.parse(focusPointId);
        if (focusPointType.isTemplateInfo()) {
            DuchampTemplate duchampTemplate = jDuchamp.getTarget();
            map.forEach((k, v) -> {
                duchampTemplate.mergeFocusPoint(focusPointId, k.toString(), v);
            });

        } else {
            saveDesignerFocusPoint(focusPointId, map, jDuchamp);
        }
    }

    private static void saveDesignerFocusPoint(String focusPointId, Map map, JTemplate jDuchamp) {
        // The template passed on is null when the JDuchamp's target is not a DuchampTemplate.
        FineVisFocusPointHelper4Designer.recordDesignFocusPoint(focusPointId, map, getCurrentEditingDuchampTemplate(jDuchamp), true);
    }

    // 获取当前编辑的模版 duchampTemplate
    public static DuchampTemplate getCurrentEditingDuchampTemplate(JTemplate jTemplate) {
        // Returns null for a null template or for any target that is not a DuchampTemplate.
        if (jTemplate != null) {
            Object target = jTemplate.getTarget();
            if (target instanceof DuchampTemplate) {
                return (DuchampTemplate) target;
            }
        }
        return null;
    }

    public static CalculatorProvider createCalculator(JTemplate jTemplate) {
        // The template serves as the table data source and its parameters become a name space. The
        // template must hold a DuchampTemplate target, because its parameters are read without a
        // null check.
        CalculatorProvider calculatorProvider = Calculator.createCalculator();
        DuchampTemplate duchampTemplate = getCurrentEditingDuchampTemplate(jTemplate);
        calculatorProvider.setAttribute(TableDataSource.KEY, duchampTemplate);
        calculatorProvider.pushNameSpace(createNameSpace(duchampTemplate.getTemplateParameters()));

        // Flag variable set on every calculator built here, before it is returned.
        calculatorProvider.set("__chartExecuteDataInDesigner__", true);
        return calculatorProvider;
    }

    public static JDuchamp getCurrentJDuchamp() {
        // Throws NullPointerException instead of returning null, so any caller on a non-fvs tab
        // fails at once.
        JTemplate jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (jTemplate instanceof JDuchamp) {
            return (JDuchamp) jTemplate;
        }
        throw new NullPointerException();
    }

    public static String[] getAvailableFontFamilyNames4Report() {
        try {
            // 非fvs编辑状态下过滤掉仅在fvs中显示的字体
            if (!DesignModeContext.isDuchampMode() || getCurrentJDuchamp().getCurrentMode() == JDuchamp.Mode.COMMON) {
                String[] fonts = Utils.getAvailableFontFamilyNames4Report();
                List<String> onlyShowInFvsFonts = FontManager.getInstance().getOnlyShowInFvs();
                return Arrays.stream(fonts).filter(c -> !onlyShowInFvsFonts.contains(c)).toArray(String[]::new);
            }

        } catch (Exception ignore) {

        }
        return Utils.getAvailableFontFamilyNames4Report();
    }

    public static String getCurrentWidgetName(JDuchamp jDuchamp) {
        try {
            // Any exception from the template is turned into null.
            return jDuchamp.getCurrentWidgetName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentWidgetFileName() {
        // getCurrentJDuchamp runs outside the try of the overload, so a non-fvs tab still raises
        // NullPointerException.
        return getCurrentWidgetFileName(getCurrentJDuchamp());
    }



    public static String getCurrentWidgetFileName(JDuchamp jDuchamp) {
        try {
            // Any exception from the template is turned into null.
            return jDuchamp.getCurrentWidgetFileName();
        } catch (Exception e) {
            return null;
        }
    }

    public static DuchampTemplateEditPane getCurrentDuchampEditPane() {
        // Same lookup as getCurrentJDuchamp, but returns the edit pane; throws
        // NullPointerException on a non-fvs tab.
        JTemplate jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (jTemplate instanceof JDuchamp) {
            return ((JDuchamp) jTemplate).getEditPane();
        }
        throw new NullPointerException();
    }

    public static GeoLandEditPane getCurrentGeoLandEditPane() {
        // Returns the geo-land edit pane of the current JDuchamp; throws NullPointerException on a
        // non-fvs tab.
        JTemplate jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (jTemplate instanceof JDuchamp) {
            return ((JDuchamp) jTemplate).getGeoLandEditPane();
        }
        throw new NullPointerException();
    }


    public static boolean isEditingFVS(String zipPath) {
        try {
            // Compares every open template's editing file path with zipPath, not only fvs ones.
            // Any exception is logged and reported as true, so an uncertain state counts as being
            // edited.
            List<JTemplate<?, ?>> list = HistoryTemplateListCache.getInstance().getHistoryList();
            for (JTemplate jTemplate : list) {
                if (StringUtils.equals(jTemplate.getEditingFILE().getPath(), zipPath)) {
                    return true;
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
            return true;
        }
        return false;
    }

    /**
     * The annotation ties the two try blocks below to a main jar version.
     */
    @JarTimeCheck(mainJarVersion = "11.0.26", description = "delete two try-catch below")
    public static void adjustECDefaultStyle(JDuchamp jDuchamp) {
        try {
            // Uses the current story background; if the bridge returns null, the dark or light
            // default is chosen by the theme flag. Throwables are swallowed so the second block
            // still runs.
            Color color = getJavaCallJSBridge(jDuchamp).currentStoryBack();
            if (color == null) {
                boolean dark = getJavaCallJSBridge(jDuchamp).isDark();
                color = dark ? DEFAULT_COLOR_DARK_THEME : DEFAULT_COLOR_LIGHT_THEME;
            }
            AdjustWorkBookDefaultStyleUtils.setCurrentStoryBack(color);
        } catch (Throwable ignore) {
            // continue
        }

        // 调整workbook颜色逻辑
        try {
            // Runs even if the first block failed, so the dark-theme flag can be set without a
            // background color.
            boolean isDark = getJavaCallJSBridge(jDuchamp).isDark();
            AdjustWorkBookDefaultStyleUtils.setIsDarkTheme(isDark);
        } catch (Throwable ignore) {
            // continue
        }
    }

    /************************************************** 获取标准色板调色板 ******************************************************/
    // 获取内核标准色板的配色
    public static List<Color> getColors() {
        try {
            // Each entry of the theme's "colors" array is parsed with alpha; any failure yields an
            // empty list.
            JSONArray jsonArray = getJavaCallJSBridge().getThemeColors().getJSONArray("colors");
            return (List<Color>) jsonArray.getList().stream().map(value -> {
                return ColorUtils.parseColorWithAlpha(value.toString());
            }).collect(Collectors.toList());
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    /************************************************** 获取内核图表调色板 ******************************************************/
    /**
     * 获取内核的图表调色板
     *
     * @return 分组颜色一组渐变颜色
     */
    public static Pair<Color[], Color[]> getChartDefaultColorFill() {
        Color[] groupColorArr;
        Color[] gradientColorArr;
        try {
            // Group colors and gradient colors both come from the series scheme of the theme chart
            // config; on any exception the error is logged and the defaults are used, with a
            // white-to-NEW_CHARACTER gradient.
            ThemeChartWidgetContent.ThemeChartSeriesScheme themeSeriesColors = getJavaCallJSBridge().getThemeChartConfig()
                    .getSeries()
                    .getScheme();
            groupColorArr = themeSeriesColors.getGroupColor().getColors().toArray(new Color[0]);
            gradientColorArr = themeSeriesColors.getLinearGradientColor()
                    .getColorList()
                    .toArray(new Color[0]);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            groupColorArr = ColorAdjustPane.DEFAULT_COLORS;
            gradientColorArr = new Color[]{Color.WHITE, FixedGradientBarNoTheme.NEW_CHARACTER};
        }
        return new Pair<>(groupColorArr, gradientColorArr);
    }

    /************************************************** private静态方法 ******************************************************/
    private static ParameterMapNameSpace createNameSpace(Parameter[] parameters) {
        // The parameters are converted to a map, which is then wrapped as the calculator's name
        // space.
        return ParameterMapNameSpace.create(DuchampComputeRequestHelper.convert2Map(parameters));
    }

    public static void deleteUnusedResource(String tplPath, JDuchamp jDuchamp) {
        try {
            // Failures are logged to the template logger and never reach the caller.
            deleteTempCopyResource(tplPath, jDuchamp);
        } catch (Exception e) {
            DuchampLoggerFactory.getTemplateLogger().error(e.getMessage(), e);
        }
    }

    // 删除拖拽自定义控件复制时生成的临时文件
    private static void deleteTempCopyResource(String tplPath, JDuchamp jDuchamp) {
        // Runs only when the temporary copy directory exists in the edit cache and is a directory.
        if (DuchampIO.EDIT_CACHE.exist(tplPath, TEMP_CUSTOM_COPY_RESOURCE_DIR) &&
                DuchampIO.EDIT_CACHE.isDirectory(tplPath, TEMP_CUSTOM_COPY_RESOURCE_DIR)) {
            JSONObject resources = jDuchamp.getTarget().getResources();
            Set<String> allUsingResourceNames = new HashSet<>();
            // Collects the name of every resource record; an entry without a name contributes the
            // value optString returns for a missing key.
            resources.keys().forEachRemaining(key -> {
                JSONObject resourceInfo = resources.optJSONObject(key);
                if (resourceInfo != null) {
                    String name = resourceInfo.optString("name");
                    allUsingResourceNames.add(name);
                }
            });

            Set<String> tempFiles = DuchampIO.EDIT_CACHE.listAll(StableUtils.pathJoin(tplPath, TEMP_CUSTOM_COPY_RESOURCE_DIR));
            for (String tempFile : tempFiles) {
                // Resource names are stored with the directory prefix, so a listed file "a.png" is
                // kept only if some resource is named pathJoin("__temp__copy__", "a.png"); every
                // other file is deleted and logged.
                if (allUsingResourceNames.contains(StableUtils.pathJoin(TEMP_CUSTOM_COPY_RESOURCE_DIR, tempFile))) {
                    continue;
                }
                DuchampIO.EDIT_CACHE.delete(tplPath, StableUtils.pathJoin(TEMP_CUSTOM_COPY_RESOURCE_DIR, tempFile));
                DuchampLoggerFactory.getZipIOLogger().info("delete temporarily copy file: " + tempFile);
            }
        }
    }

    /**
     * fvs设计器的个性化配置
     *
     * @param config json格式
     */
    public static void setFvsDesignerConfig(String config) {
        try {
            SimpleDesignerConfig fvsDesignerConfig = DesignerEnvManager.getEnvManager().getFvsDesignerConfig();
            // Every top-level key is stored as its optString value; the XML file is written once
            // after all keys are added. Any throwable is logged at info level and the call returns
            // normally.
            JSONObject configJson = new JSONObject(config);
            Iterator<String> it = configJson.keys();

            while (it.hasNext()) {
                String key = it.next();
                fvsDesignerConfig.addAttr(key, configJson.optString(key));
            }
            DesignerEnvManager.getEnvManager().saveXMLFile();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
    }

    /**
     * 获取fvs设计器的个性化配置
     *
     * @param key 配置项名字
     * @return 配置项对应的json string
     */
    public static String getFvsDesignerConfig(String key) {
        SimpleDesignerConfig fvsDesignerConfig = DesignerEnvManager.getEnvManager().getFvsDesignerConfig();
        // Reads a single key from the stored config content as a string.
        return fvsDesignerConfig.getContent().optString(key);
    }

    /**
     * 海外版的常量
     */
    public final static String USERNAME_OVERSEAS = "username_ov";
    /**
     * Key names for overseas account data; each ends in "_ov".
     */
    public final static String USERID_OVERSEAS = "userid_ov";

    public final static String LAST_LOGIN_TIME_OVERSEAS = "lastLoginTime_ov";

    public final static String APPID_OVERSEAS = "appid_ov";

    public final static String ACCOUNT_OVERSEAS = "account_ov";

    public final static String REFRESH_TOKEN_OVERSEAS = "refreshToken_ov";

    public final static String TYPE_OVERSEAS = "loginType_ov";

    /**
     * Tag values matched by contains against a resource's "tags" array while building
     * missing-resource messages.
     */
    private final static String RESOURCE_TAG_IMAGE = "image";
    private final static String RESOURCE_TAG_VIDEO = "video";
    private final static String RESOURCE_TAG_WIDGET = "widget";
    private final static String RESOURCE_TAG_STORY = "story";
    private final static String RESOURCE_TAG_3D = "3d";
    private final static String RESOURCE_TAG_EC = "ec";
    private final static String RESOURCE_TAG_CHART = "chart";
    /**
     * Owner type that switches buildResourceLMissingTooltip to its store-specific keys.
     */
    private final static String RESOURCE_OWNER_TYPE_STORE = "store";

    // 拖拽自定义控件复制时生成的临时目录
    private final static String TEMP_CUSTOM_COPY_RESOURCE_DIR = "__temp__copy__";

}
