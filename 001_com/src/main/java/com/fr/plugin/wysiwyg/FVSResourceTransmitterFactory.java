/*
 * Builds the JavaScript bundles served under the FVS resource names and keeps each finished string
 * in one shared map keyed by FVSFileCacheKey. Each transmitter looks in the map first. On a miss
 * it calls an init method that checks again under a class-wide lock, builds the text and stores
 * it, so concurrent misses on one key build it once. The main bundle's key also carries the
 * request locale and the rendered servlet URL, while chart and plugin keys carry only the resource
 * name. clearCacheMap and clearResourceCache remove entries so the next request rebuilds them.
 */
package com.fr.plugin.wysiwyg;

import com.fr.base.ParameterMapNameSpace;
import com.fr.base.TemplateUtils;
import com.fr.config.ServerPreferenceConfig;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.injectable.PluginModule;
import com.fr.plugin.wysiwyg.web.utils.DuchampLocaleUtils;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.Transmitter;
import com.fr.stable.fun.FileContentEditorProvider;
import com.fr.stable.plugin.ExtraClassManagerProvider;
import com.fr.third.guava.collect.Lists;
import com.fr.third.springframework.web.context.request.RequestContextHolder;
import com.fr.third.springframework.web.context.request.ServletRequestAttributes;
import com.fr.web.ResourceConstants;
import com.fr.web.ResourceHelper;
import com.fr.web.file.FileContentProcessorFactory;
import com.fr.web.file.RequestFileGroup;
import com.fr.web.file.RequestFileSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

/**
 * 合并并缓存 FVS 使用的主体、图表和插件 js 资源
 */

public class FVSResourceTransmitterFactory {
    /**
     * All transmitters share this map. Reads are lock-free, and the init methods store entries
     * while holding the class lock.
     */
    private static final Map<FVSFileCacheKey, String> DEFAULT_CACHE_MAP = new ConcurrentHashMap<>();
    /**
     * Files are concatenated in array order, so scripts that depend on others must come after
     * them.
     */
    public static final String[] FR_SIMPLE_CHART_JS_FILES = new String[]{
            "/com/fr/web/core/js/vancanvas.js",
            "/com/fr/web/core/js/chart.report.widget.js",
            "/com/fr/web/core/js/chart.form.widget.js",
            "/com/fr/web/core/js/chart.cpr.widget.js",
            "/com/fr/web/core/js/VanChartWidget.js",
            "/com/fr/web/core/js/ChartConstant.js",
            "/com/fr/web/core/js/chart.web.utils.js",
            "/com/fr/web/core/js/van.utils.js",
            "/com/fr/web/core/js/AbstractChart.js",
            "/com/fr/web/core/js/ExtendedChart.js",
            "com/fr/web/core/js/TrialLicenseWater.js",
            "/com/fr/web/core/js/VanChartWrapper.js",
            "/com/fr/web/core/js/vancharts-all.js"
    };

    /**
     * Composed after underscore, jQuery, jquery-migrate and the i18n script, and before the
     * rendered servlet URL text.
     */
    public static final String[] FR_SIMPLE_MAIN_JS_FILES = new String[]{
            "/com/fr/web/load.js",
            "/com/fr/web/core/js/events.js",
            "/com/fr/web/core/js/jquery.base.js",
            "/com/fr/web/core/js/jquery.format.js",
            "/com/fr/web/core/js/jquery.observer.js",
            "/com/fr/web/core/js/jquery.widget.js",
            "/com/fr/web/core/js/jquery.message.js",
            "/com/fr/web/core/js/jLayout.js",
            "/com/fr/web/core/js/third/jquery.sizes.js",
            "/com/fr/web/core/js/jquery.jlayout.js",
            "/com/fr/web/core/js/jquery.date.js",
            "/com/fr/web/core/js/widget.layout.js",
            "/com/fr/web/core/js/jquery.tools.js",
            "/com/fr/web/core/js/widget.container.js",
            "/com/fr/web/core/js/widget/widget.quicklist.js",
            "/com/fr/web/core/js/widget/widget.quickbutton.js",
            "/com/fr/web/core/js/core.bridge.js",
            "/com/fr/web/core/js/preview.info.collect.js"
    };

    /**
     * If rendering the servlet URL throws, an empty string is used both in the cache key and as
     * the appended text. All such failures for one locale then share a single entry.
     */
    public static Transmitter createSimpleMainJSTransmitter() {
        return (req, res, files) -> {
            Locale locale = DuchampLocaleUtils.getLocale(req);
            String servleturl = null;
            try {
                servleturl = TemplateUtils.render(ResourceConstants.FR_SERVLETURL, createAdditionCalculator());
            } catch (Exception e) {
                servleturl = "";
            }
            FVSFileCacheKey jsCacheKey = new FVSFileCacheKey("finereport.main.fvs.js", locale, servleturl);
            String js = DEFAULT_CACHE_MAP.get(jsCacheKey);
            if (js == null) {
                js = initDefaultJs(locale, files, jsCacheKey, servleturl);
            }
            return js;
        };
    }

    public static Transmitter createSimpleChartJSTransmitter() {
        return (req, res, files) -> {
            // The key ignores locale and request, so one built chart bundle is returned to every
            // caller until the cache is cleared.
            FVSFileCacheKey jsCacheKey = new FVSFileCacheKey("finereport.chart.fvs.js");
            String js = DEFAULT_CACHE_MAP.get(jsCacheKey);
            if (js == null) {
                js = initPlaintJs(files, jsCacheKey);
            }
            return js;
        };
    }

    /**
     * resourceName picks both the cache key and, through getPluginJSResources, which blacklist
     * filters the handler paths.
     */
    public static Transmitter createFRPluginJSTransmitter(final String resourceName) {
        return (req, res, files) -> {
            FVSFileCacheKey jsCacheKey = new FVSFileCacheKey(resourceName);
            String js = DEFAULT_CACHE_MAP.get(jsCacheKey);
            if (js == null) {
                js = initPluginJs(resourceName, jsCacheKey);
            }
            return js;
        };
    }


    /**
     *  清除缓存
     */
    public static void clearCacheMap() {
        DEFAULT_CACHE_MAP.clear();
    }


    /**
     * 清理指定资源文件缓存
     */
    public static void clearResourceCache(String[] resourceNames) {
        // Each name becomes a name-only key, built the same way the chart and plugin transmitters
        // build theirs.
        for (String resourceName : resourceNames) {
            DEFAULT_CACHE_MAP.remove(new FVSFileCacheKey(resourceName));
        }
    }

    /**
     *  返回插件资源文件
     */
    private static String initPluginJs(String resourceName, FVSFileCacheKey jsCacheKey) {
        // Checks the map again under the lock, so a thread that waited while another built the
        // same bundle returns that result instead of rebuilding it.
        synchronized (FVSResourceTransmitterFactory.class) {
            String js = DEFAULT_CACHE_MAP.get(jsCacheKey);
            if (js != null) {
                return js;
            }
            // Each file is wrapped in its own try block, so an error in one file is logged with
            // its path and the following files still run. The leading semicolon ends any
            // unterminated statement from the previous file. For a.js with content x(), the
            // wrapped text is ;try{ x() }catch(e){ console.warn(e+"\n"+"a.js");}.
            js = compose(FVSResourceManager.getInstance().getPluginJSResources(resourceName), "\n", (String path) -> {
                String s = IOUtils.readResourceAsString(path, "UTF-8");
                // 对js抛出的异常做捕获然后打印出来，不影响后续文件运行
                return String.format(";try{\n%s\n}catch(e){\nconsole.warn(e+\"\\n\"+\"%s\");}", s, path);
            });

            DEFAULT_CACHE_MAP.put(jsCacheKey, js);
            return js;
        }
    }

    private static String initPlaintJs(String[] files, FVSFileCacheKey jsCacheKey) {
        synchronized (FVSResourceTransmitterFactory.class) {
            String js = DEFAULT_CACHE_MAP.get(jsCacheKey);
            if (js != null) {
                return js;
            }
            js = FileContentProcessorFactory.getInstance().compose(files, "\n");

            DEFAULT_CACHE_MAP.put(jsCacheKey, js);
            return js;
        }
    }

    private static String initDefaultJs(Locale locale, String[] files, FVSFileCacheKey jsCacheKey, String servletUrl) {
        synchronized (FVSResourceTransmitterFactory.class) {
            String js = DEFAULT_CACHE_MAP.get(jsCacheKey);
            if (js != null) {
                return js;
            }
            // The libraries go first so the base files can use them. The final order is libraries,
            // i18n script, base files, then the servlet URL text.
            String jqueryJs = FileContentProcessorFactory.getInstance().compose(new String[]{"/com/fr/web/underscore.js", "/com/fr/web/jquery.js", "/com/fr/web/jquery-migrate.js"}, "\n");
            String baseJs = FileContentProcessorFactory.getInstance().compose(files, "\n");
            js = jqueryJs + ensureI18n(locale).toString() + baseJs + servletUrl;

            DEFAULT_CACHE_MAP.put(jsCacheKey, js);
            return js;
        }
    }


    /**
     * 计算器 - 非报表环境
     */
    private static Calculator createAdditionCalculator() {
        // Supplies the startOfWeek parameter from the server preference, so the servlet URL
        // template can be rendered outside a report context.
        Calculator calculator = Calculator.createCalculator();
        Map<String, Object> map = new HashMap<>();
        map.put("startOfWeek", ServerPreferenceConfig.getInstance().getFirstDayOfWeek().getConf());
        calculator.pushNameSpace(ParameterMapNameSpace.create(map));
        return calculator;
    }

    private static StringBuffer ensureI18n(Locale locale) {
        StringBuffer i18nJS = new StringBuffer();
        JSONObject jo = JSONObject.create();
        ResourceHelper.mixLocaleData(locale, jo);
        Map<String, JSONObject> map = new HashMap<>();
        map.put("i18n_props", jo);
        // If rendering the template throws an IOException, the error is logged and an empty buffer
        // is returned. The main bundle is then built without i18n text.
        try {
            i18nJS = new StringBuffer().append(TemplateUtils.renderTemplate(
                    "/com/fr/web/core/js/i18n4properties.js",
                    map
            ));
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        return i18nJS;
    }

    /**
     * 合并文件
     */
    private static String compose(String[] paths, String separator, Function<String, String> wrapper) {
        // Outside a servlet request thread there are no attributes, and each RequestFileSource is
        // built with a null request.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest req = attributes == null ? null : attributes.getRequest();
        List<RequestFileSource> fileSources = Lists.newArrayList();
        for (String path : paths) {
            String fileContent = wrapper.apply(path);
            fileSources.add(RequestFileSource.build(fileContent, path, req));
        }
        RequestFileGroup fileGroup = RequestFileGroup.build(fileSources);
        String composedContent = fileGroup.toContent(separator);

        StringBuilder sb = new StringBuilder();
        ExtraClassManagerProvider classManager = (ExtraClassManagerProvider) PluginModule.getAgent(PluginModule.ExtraCore);
        Set<FileContentEditorProvider> providers = classManager.getArray("FileContentEditorProvider");
        // Providers are tried in set iteration order, and the first one that accepts the group
        // decides the output. A null result from it counts as empty.
        for (FileContentEditorProvider processor : providers) {
            if (processor.accept(fileGroup)) {
                String head = processor.compose(fileGroup, separator);
                sb.append(Optional.ofNullable(head).orElse(""));
                break;
            }
        }
        String pluginContent = sb.toString();
        // Falls back to the plain separator-joined content when no provider accepts, or when the
        // accepting provider returns null or an empty string.
        return StringUtils.isEmpty(pluginContent) ? composedContent : pluginContent;
    }
}
