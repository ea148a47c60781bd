/*
 * Persists report styles as a configuration: preset defaults loaded from bundled JSON resources,
 * and user styles edited through update and remove. getInstance creates the singleton once and
 * runs checkPre, which compares the bundled version and the current locale with values stored on
 * earlier starts. When either differs, or no defaults exist, the preset map is cleared and
 * refilled from the locale-specific resource files. list merges both maps, so get sees one id
 * space in which preset ids are reserved for the defaults.
 */
package com.fr.plugin.wysiwyg.web.theme;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.factory.XmlHolders;
import com.fr.config.holder.impl.xml.XmlMapConf;
import com.fr.general.GeneralContext;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.transaction.CallBackAdaptor;
import com.fr.transaction.Configurations;
import com.fr.transaction.WorkerAdaptor;
import com.fr.transaction.WorkerFacade;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class FVSTemplateStyleConfig extends DefaultConfiguration {

    /**
     * Maps each preset style id to a resource path that has no locale suffix or extension; the
     * static block fills it, and the LinkedHashMap keeps the listed order when presets are loaded.
     */
    private static final Map<String, String> preStylesMap = new LinkedHashMap<>();

    private static final String VERSION_CONFIG_PATH = "/com/fr/plugin/wysiwyg/web/assets/template/VERSION.json";

    // 预设的默认的报表风格
    @Identifier("FVSTemplateDefaultStyleMap")
    private XmlMapConf<Map<String, FVSTemplateStyle>> defaultStyleMap =
            XmlHolders.map(new LinkedHashMap<>(), String.class, FVSTemplateStyle.class, true);

    // 用户自定义的风格
    @Identifier("FVSTemplateStyleMap")
    private XmlMapConf<Map<String, FVSTemplateStyle>> styleMap =
            XmlHolders.map(new LinkedHashMap<>(), String.class, FVSTemplateStyle.class, true);

    @Identifier("FVSStyleConfigVersionInfo")
    private Conf<String> styleConfigVersionInfo = Holders.simple("");

    @Identifier("styleConfigUsedLocale")
    private Conf<String> styleConfigUsedLocale = Holders.simple("");

    /**
     * The first call loads the instance and runs the preset check; later calls return the cached
     * instance.
     */
    public static FVSTemplateStyleConfig getInstance() {
        if (THIS == null) {
            THIS = ConfigContext.getConfigInstance(FVSTemplateStyleConfig.class);
            THIS.checkPre();
        }
        return THIS;
    }

    private void checkPre() {
        // With ||, checkLocaleInConsistent is not called when the version already differs, so the
        // stored locale stays unchanged on that start.
        boolean versionOrLocaleInconsistent = checkVersionInconsistent() || checkLocaleInConsistent();

        // Runs before the refill, so the default map is cleared first and no user style keeps a
        // preset id.
        checkDefaultStyle(versionOrLocaleInconsistent);

        // Each preset is written in its own transaction; a file that fails to read or parse is
        // logged and skipped, leaving that preset absent while the others still load.
        if (defaultStyleMap.get().isEmpty() || versionOrLocaleInconsistent) {
            preStylesMap.forEach((styleId, resourcePath) -> {

                final String filePath = checkLocale(resourcePath);
                FineLoggerFactory.getLogger().info("commit fvs default template style to finedb, config file path is {}", filePath);
                try (InputStream inputStream = IOUtils.readResource(filePath)) {
                    FVSTemplateStyle templateStyle = new FVSTemplateStyle();
                    templateStyle.setConfig(new JSONObject(IOUtils.inputStream2String(inputStream)));
                    update(styleId, templateStyle, defaultStyleMap, new CallBackAdaptor());
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().info(e.getMessage(), e);
                }
            });
        }

    }

    /**
     * Removing preset ids from the user map matters because list puts user styles last, so a user
     * entry with a preset id would replace the preset.
     */
    private void checkDefaultStyle(boolean versionOrLocaleInconsistent) {
        Configurations.modify(new WorkerFacade(this.getClass()) {
            @Override
            public void run() {
                if (versionOrLocaleInconsistent) {
                    defaultStyleMap.clear();
                }
                preStylesMap.keySet().forEach(key -> {
                    styleMap.remove(key);
                });
            }
        }.addCallBack(new CallBackAdaptor() {
            public void afterCommit() {
                super.afterCommit();
            }

            public void afterRollback() {
                super.afterRollback();
            }
        }));
    }

    /**
     * Example: the DARK_1 path with locale ZH_CN becomes that path followed by _ZH_CN.json.
     */
    private static String checkLocale(String filePath) {
        return filePath + "_" + getCurrentContextLocale4Config() + ".json";
    }

    /**
     * The comparison ignores case, and an empty stored value on the first start counts as a
     * mismatch. A mismatch stores the current locale at once, so the next start sees the two as
     * equal.
     */
    private boolean checkLocaleInConsistent() {

        boolean localeInconsistent = !StringUtils.equalsIgnoreCase(getStyleConfigUsedLocale(), getCurrentContextLocale4Config());
        if (localeInconsistent) {
            this.updateUsedLocale(getCurrentContextLocale4Config());
        }
        return localeInconsistent;
    }

    /**
     * zh_CN maps to ZH_CN and zh_TW to ZH_TW; every other locale falls back to EN_US.
     */
    private static String getCurrentContextLocale4Config() {
        if (Locale.CHINA.equals(GeneralContext.getLocale())) {
            return "ZH_CN";
        } else if (Locale.TRADITIONAL_CHINESE.equals(GeneralContext.getLocale())) {
            return "ZH_TW";
        }
        return "EN_US";
    }

    /**
     * 配置重新初始化情况包括:
     * 1. 第一次填充数据
     * 2. 版本变化
     */
    private boolean checkVersionInconsistent() {
        boolean versionInconsistent = false;

        // A missing version resource returns false and stores nothing, so presets then reload only
        // when the default map is empty or the locale changed.
        try (InputStream inputStream = IOUtils.readResource(VERSION_CONFIG_PATH)) {
            if (inputStream != null) {
                JSONObject versionJo = new JSONObject(IOUtils.inputStream2String(inputStream));
                String lastVersionInfo = getStyleConfigVersionInfo();
                // No stored version means a first fill; otherwise only the version fields are
                // compared, and other keys in the file do not count.
                if (StringUtils.isNotEmpty(lastVersionInfo)) {
                    JSONObject lastVersionJo = new JSONObject(lastVersionInfo);
                    versionInconsistent = !StringUtils.equals(versionJo.optString("version", ""), lastVersionJo.optString("version", ""));
                } else {
                    versionInconsistent = true;
                }
                // The current version is stored after each check, so the next start compares
                // against it.
                this.updateVersion(versionJo);
            }
        } catch (IOException e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }

        return versionInconsistent;
    }


    /**
     * Touches only the user map, so preset styles cannot be deleted through remove.
     */
    private void remove(String id) {
        this.styleMap.remove(id);
    }

    /**
     * On a shared id the user value wins but keeps the preset's position, since a LinkedHashMap
     * keeps the first insertion order when a key is overwritten.
     */
    public Map<String, FVSTemplateStyle> list() {
        Map<String, FVSTemplateStyle> map = new LinkedHashMap<>();
        // 先放默认的，再放自定义的，保持加入的次序
        map.putAll(this.defaultStyleMap.get());
        map.putAll(this.styleMap.get());
        return map;
    }

    /**
     * Builds the merged map again on every call.
     */
    public FVSTemplateStyle get(String id) {
        return this.list().get(id);
    }


    /**
     * Public writes always go to the user map; the private overload is what lets checkPre write
     * into the default map.
     */
    public void update(String id, FVSTemplateStyle templateStyle, CallBackAdaptor callBackAdaptor) {
        update(id, templateStyle, this.styleMap, callBackAdaptor);
    }

    private void update(String id, FVSTemplateStyle templateStyle, XmlMapConf<Map<String, FVSTemplateStyle>> xmlMapConf, CallBackAdaptor callBackAdaptor) {
        Configurations.modify(new WorkerFacade(this.getClass()) {
            @Override
            public void run() {
                xmlMapConf.put(id, templateStyle);
            }
        }.addCallBack(callBackAdaptor));
    }

    /**
     * The caller's callback is attached to the removal transaction.
     */
    public void remove(String id, CallBackAdaptor callBackAdaptor) {
        Configurations.modify(new WorkerFacade(this.getClass()) {
            @Override
            public void run() {
                remove(id);
            }
        }.addCallBack(callBackAdaptor));
    }


    private String getStyleConfigVersionInfo() {
        return this.styleConfigVersionInfo.get();
    }

    private void setStyleConfigVersionInfo(String styleConfigVersionInfo) {
        this.styleConfigVersionInfo.set(styleConfigVersionInfo);
    }


    /**
     * Uses Configurations.update without a callback, unlike the map writes.
     */
    private void updateVersion(JSONObject versionJo) {
        Configurations.update(new WorkerAdaptor(this.getClass()) {
            public void run() {
                setStyleConfigVersionInfo(versionJo.toString());
            }
        });
    }


    private String getStyleConfigUsedLocale() {
        return this.styleConfigUsedLocale.get();
    }

    private void setStyleConfigUsedLocale(String styleConfigUsedLocale) {
        this.styleConfigUsedLocale.set(styleConfigUsedLocale);
    }

    private void updateUsedLocale(final String locale) {
        Configurations.update(new WorkerAdaptor(this.getClass()) {
            public void run() {
                setStyleConfigUsedLocale(locale);
            }
        });
    }

    static {
        // These ids are the keys used in both maps; checkLocale adds a locale suffix and .json to
        // each path.
        preStylesMap.put("0e1183e3-4a26-e27d-9e4b-190909fd67a0", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_1");
        preStylesMap.put("0946780e-c0b7-839d-5944-8fb840f53450", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_2");
        preStylesMap.put("c5bbc3eb-beaa-3926-ff8a-aeb866815284", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_3");
        preStylesMap.put("69171108-9d58-41dc-a37d-32f5405bb302", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_4");
        preStylesMap.put("b45335f4-7d42-433a-a3b9-eb11ba2fc5d6", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_5");
        preStylesMap.put("b6df22f2-87eb-499b-b1ce-7dc90e152c96", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_6");
        preStylesMap.put("fd1507de-ac08-4f54-899a-3d5289467b6f", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_7");
        preStylesMap.put("ab8e9399-8914-4a15-ad7c-08d30094393a", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_8");
        preStylesMap.put("19484833-55ee-419f-82bc-33bc7cdd5a6d", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_DARK_9");

        preStylesMap.put("98f6460e-2334-47a7-1081-72a7bd391e56", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_LIGHT_1");
        preStylesMap.put("8fada264-ce77-4369-bc4a-dfbc80de9d68", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_LIGHT_2");
        preStylesMap.put("3923ddf7-9d52-443a-a1c0-5e5c31ca690f", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_LIGHT_3");
        preStylesMap.put("926ed0de-3067-4913-8aef-e9a19bff3e4d", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_LIGHT_4");
        preStylesMap.put("58b34636-3ee1-409a-8ad9-1c1d0551442d", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_LIGHT_5");
        preStylesMap.put("86578cf3-5026-4b72-ba7a-b555bb8a8d39", "/com/fr/plugin/wysiwyg/web/assets/template/TEMPLATE_PRESET_LIGHT_6");
    }

    /**
     * Declared after the static block and set only in getInstance.
     */
    private static FVSTemplateStyleConfig THIS = null;
}
