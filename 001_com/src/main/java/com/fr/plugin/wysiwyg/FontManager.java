/*
 * Loads the bundled font files once into a singleton, registers each with the local Java graphics
 * environment, and serves them to web pages as CSS font-face rules, JSON descriptors or raw
 * streams. Each font family maps to two resources. The primary one starts as the woff counterpart
 * of the bundled file and may be replaced by a file from the work directory's custom font folder.
 * The spare one always keeps the original ttf/otf. loadFonts runs in the constructor and fills
 * both maps before applying custom overrides, so every public lookup sees the final state. URLs
 * built here carry a fontName and an optional spare flag, the same pair that readFontResource and
 * getFontPath take.
 */
package com.fr.plugin.wysiwyg;

import com.fr.base.TemplateUtils;
import com.fr.base.Utils;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * 真正的字体使用的是 woff 字体,
 * 原始的 ttf、otf 字体作为备用字体保留, 支持多个字体及对应的 url 地址
 */
public class FontManager {

    /**
     * Classpath root of the bundled fonts; primary woff paths such as "woff/X.woff" are resolved
     * relative to it in readFontResource.
     */
    public static final String FONT_PATH = "com/fr/plugin/wysiwyg/fonts";

    private static final String FONTS = "fonts";

    private static final String WOFF = "woff";

    private static final String WOFF_SUFFIX = ".woff";

    /**
     * Work-directory folder scanned for custom overrides; readFontResource also uses it as a path
     * prefix to tell custom files from bundled ones.
     */
    private static final String CUSTOM_FONTS_PATH = StableUtils.pathJoin("assets", "fvs", FONTS);

    /**
     * Entries include the leading dot, matching the suffix form compared in loadCustomFonts and
     * stripped in getFontFormat.
     */
    private static final String[] TRUETYPE_EXTENSIONS = new String[]{".ttf", ".otf"};

    private static final String[] UNTRUETYPE_EXTENSIONS = new String[]{".woff", ".woff2"};

    private static final FontResource[] FONT_RESOURCES = new FontResource[]{
            new FontResource("douyuFont.otf"),                  // 斗鱼字体
            new FontResource("PangMenZhengDao-Regular.ttf"),    // 庞门正道标题体
            new FontResource("YouSheBiaoTiHei-Regular.ttf"),    // 优设标题黑
            new FontResource("DDINPROFVS-Regular.otf", "400"),
            new FontResource("DDINPROFVS-Medium.otf", "500"),
            new FontResource("DDINPROFVS-SemiBold.otf", "600"),
            new FontResource("DDINPROFVS-Bold.otf", "700"),
            new FontResource("DDINPROFVS-ExtraBold.otf", "800"),
            new FontResource("DDINPROFVS-Heavy.otf", "900"),
            new FontResource("SourceHanSansFVS-ExtraLight.otf", "200"),
            new FontResource("SourceHanSansFVS-Normal.otf", "400"),
            new FontResource("SourceHanSansFVS-Medium.otf", "500"),
            new FontResource("SourceHanSansFVS-Bold.otf", "700"),
            new FontResource("SourceHanSansFVS-Heavy.otf", "900")
    };

    /**
     * 已加载的字体字体名称和字体地址的映射
     */
    private final Map<String, FontResource> registeredFontMap = new HashMap<>();

    /**
     * 备用字体映射（保存原始的 ttf、otf 字体资源）
     */
    private final Map<String, FontResource> spareWebFontMap = new HashMap<>();

    /**
     * Family names that were not already installed on the machine before this class registered
     * them.
     */
    private final List<String> onlyShowInFvs = new ArrayList<>();

    private FontManager() {
        loadFonts();
    }

    /**
     * Holder idiom: the JVM builds the instance, and runs loadFonts, on the first getInstance call
     * and only once.
     */
    private static class Holder {
        private final static FontManager HOLDER = new FontManager();
    }

    public static FontManager getInstance() {
        return Holder.HOLDER;
    }

    private void loadFonts() {
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        Map<String, String> fileName2FontNameMap = new HashMap<>();
        // Both maps are keyed by family name, so if two files report the same family, the later
        // entry in FONT_RESOURCES replaces the earlier one in each map. A file that cannot be read
        // or parsed is logged and skipped, and the loop goes on.
        for (FontResource fontResource : FONT_RESOURCES) {
            try {
                InputStream inputStream = ContextIOUtils.IOUtils.readResource(StableUtils.pathJoin(FONT_PATH, fontResource.getResourcePath()));
                if (inputStream != null) {
                    final Font font = Font.createFont(Font.TRUETYPE_FONT, inputStream);
                    final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                    // The family must be checked before registerFont, because after registration
                    // it would always appear as available.
                    if (!Arrays.asList(ge.getAvailableFontFamilyNames()).contains(font.getFamily())) {
                        onlyShowInFvs.add(font.getFamily());
                    }
                    ge.registerFont(font);
                    // 字体名称和地址映射
                    spareWebFontMap.put(font.getFamily(), fontResource);
                    // 字体名称和地址映射
                    registeredFontMap.put(font.getFamily(), replaceByWoffFont(fontResource));
                    // 文件名和字体名称映射
                    fileName2FontNameMap.put(getFileNameWithoutSuffix(fontResource.getResourcePath()), font.getFamily());
                }
            } catch (FontFormatException | IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        // Overrides run only after every bundled font is in the maps, since both cover methods
        // replace only existing entries.
        loadCustomFonts(fileName2FontNameMap);
        try {
            // Any failure here is swallowed so that font loading still completes and gets logged.
            Utils.refreshAvailableFontFamilyNames4Report();
        } catch (Throwable ignored) {
        }
        FineLoggerFactory.getLogger().info("load font resources spend {}ms", stopWatch.getTime());
        stopWatch.stop();
    }

    private FontResource replaceByWoffFont(FontResource fontResource) {
        return new FontResource(StableUtils.pathJoin(
                WOFF,
                getFileNameWithoutSuffix(fontResource.resourcePath) + WOFF_SUFFIX
        ), fontResource.getFontWeight(), WOFF);
    }

    /**
     * 用 CUSTOM_FONTS_PATH 下的自定义字体替换已注册的字体
     *
     * 文件类型的处理逻辑如下：
     * 1. truetype和otf字体，字体名称已注册时直接替换已注册字体
     * 2. woff和woff2字体，忽略其扩展名后的文件名和某一个内置字体的文件名相同则替换之
     *
     * @param fileName2FontNameMap 文件名与字体名的映射
     */
    private void loadCustomFonts(Map<String, String> fileName2FontNameMap) {
        // If the folder is missing or empty, no override is applied and the bundled fonts stay as
        // loaded.
        String[] list = ContextIOUtils.WorkResource.list(CUSTOM_FONTS_PATH);
        if (list == null || list.length == 0) {
            return;
        }

        Set<String> trueTypes = new HashSet<>(Arrays.asList(TRUETYPE_EXTENSIONS));
        Set<String> unTrueTypes = new HashSet<>(Arrays.asList(UNTRUETYPE_EXTENSIONS));
        List<String> truetypeFileList = new ArrayList<>();
        List<String> nonTruetypeFileList = new ArrayList<>();
        // Files with any other suffix, or none, are ignored.
        for (String fileName : list) {
            String fileSuffix = getFileSuffix(fileName);
            if (StringUtils.isEmpty(fileSuffix)) {
                continue;
            }
            if (trueTypes.contains(fileSuffix)) {
                truetypeFileList.add(fileName);
            } else if (unTrueTypes.contains(fileSuffix)) {
                nonTruetypeFileList.add(fileName);
            }
        }
        for (String fileName : truetypeFileList) {
            String fontFilePath = StableUtils.pathJoin(CUSTOM_FONTS_PATH, fileName);
            coverByTrueTypeFont(fontFilePath);
        }
        // Non-truetype files are applied after the truetype ones, so if "X.ttf" and "X.woff" both
        // exist, the woff path ends up as the primary resource.
        for (String fileName : nonTruetypeFileList) {
            String fontFilePath = StableUtils.pathJoin(CUSTOM_FONTS_PATH, fileName);
            coverByUnTrueTypeFont(fileName2FontNameMap, fileName, fontFilePath);
        }
    }

    private static String getFileSuffix(String fileName) {
        return CommonUtils.getFileNamePostfix(fileName);
    }

    /**
     * 非truetype的字体，不注册到系统，只替换已注册字体对应的资源地址和格式
     *
     * @param fileName2FontNameMap 文件名与字体名的映射
     * @param fileName             字体文件名
     * @param fontFilePath         真实地址
     */
    private void coverByUnTrueTypeFont(Map<String, String> fileName2FontNameMap, String fileName, String fontFilePath) {
        // Matches by bare file name, e.g. "DDINPROFVS-Bold.woff2" → "DDINPROFVS-Bold" → that
        // file's family, with format "woff2". Names that match no bundled file are ignored.
        String fontFileNameWithoutSuffix = getFileNameWithoutSuffix(fileName);
        if (fileName2FontNameMap.containsKey(fontFileNameWithoutSuffix)) {
            String fontName = fileName2FontNameMap.get(fontFileNameWithoutSuffix);
            registeredFontMap.computeIfPresent(fontName, (k, originFontResource) -> new FontResource(fontFilePath, originFontResource.getFontWeight(), getFontFormat(fileName)));
            FineLoggerFactory.getLogger().info("replace custom font: {} -> {}", fontName, fontFilePath);
        }
    }

    private static String getFontFormat(String fileName) {
        // Drops the leading dot: ".woff2" → "woff2".
        return getFileSuffix(fileName).substring(1);
    }

    /**
     * A custom ttf/otf counts only if its family is already registered. It is then registered with
     * the graphics environment and becomes the primary resource, keeping the old weight with
     * format "truetype". The spare resource is left unchanged. Any error is logged.
     */
    private void coverByTrueTypeFont(String fontFilePath) {
        try (InputStream is = ContextIOUtils.WorkResource.openStream(fontFilePath)) {
            if (is != null) {
                final Font font = Font.createFont(Font.TRUETYPE_FONT, is);
                if (registeredFontMap.containsKey(font.getFamily())) {
                    final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                    ge.registerFont(font);
                    registeredFontMap.computeIfPresent(font.getFamily(), (k, originFontResource) -> new FontResource(fontFilePath, originFontResource.getFontWeight()));
                    FineLoggerFactory.getLogger().info("replace custom font: {} -> {}", font.getFamily(), fontFilePath);
                }
            }
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private static String getFileNameWithoutSuffix(String resourcePath) {
        // With no "/", lastIndexOf gives -1, so the whole name is kept.
        String fontFileName = resourcePath.substring(resourcePath.lastIndexOf("/") + 1);
        return CommonUtils.getFileNameWithOutPostfix(fontFileName);
    }

    /**
     * Returns null for an unknown name. Custom paths are opened from the work directory, and all
     * others are read from the classpath under FONT_PATH. Spare paths are never replaced, so with
     * spare=true the stream always comes from the classpath.
     */
    public InputStream readFontResource(String fontName, boolean spare) {
        String fontPath = getFontPath(fontName, spare);
        if (StringUtils.isEmpty(fontPath)) {
            return null;
        }
        return fontPath.startsWith(CUSTOM_FONTS_PATH) ?
                ContextIOUtils.WorkResource.openStream(fontPath) :
                ContextIOUtils.IOUtils.readResource(StableUtils.pathJoin(FONT_PATH, fontPath));
    }

    /**
     * The keys are family names, not paths. The live key set of the primary map is returned.
     */
    public Set<String> getFontPathSet() {
        return registeredFontMap.keySet();
    }

    public List<String> getOnlyShowInFvs() {
        return onlyShowInFvs;
    }

    /**
     * 显式指定需要加载的字体名称,
     * try avoid of loading fonts that haven't been used.
     *
     * @param fontNameSet 字体名称
     */
    @Trace
    public String createCSSFontFace(String servletURL, Set<String> fontNameSet) {
        // The template is read once and rendered once per requested family. Requested names that
        // are not registered produce no output.
        InputStream inputStream = ContextIOUtils.IOUtils.readResource(FONT_CSS_TPL_PATH);

        StringBuffer sb = new StringBuffer();
        try {
            String tpl = IOUtils.inputStream2String(inputStream, "UTF-8");
            registeredFontMap.forEach((k, v) -> {
                if (fontNameSet.contains(k)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("fontName", k);
                    try {
                        // "url" points at the primary resource and "url1" at the spare ttf/otf. If
                        // encoding fails, both keys are left out, but the rule is still rendered.
                        map.put("url", createFontUrl(servletURL, k));
                        map.put("url1", createSpareFontUrl(servletURL, k));
                    } catch (UnsupportedEncodingException e1) {
                        FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
                    }
                    map.put("fontWeight", v.getFontWeight());
                    map.put("format", v.getFormat());
                    final FontResource spareFontResource = spareWebFontMap.get(k);
                    if (spareFontResource != null) {
                        map.put("format1", spareFontResource.getFormat());
                    }
                    try {
                        sb.append(TemplateUtils.renderParameter4Tpl(tpl, map));
                    } catch (Exception e1) {
                        FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
                    }
                    // A newline follows every requested font, even one whose rendering failed.
                    sb.append("\n");
                }
            });
        } catch (Exception e) {
            // If the template cannot be read, whatever was appended so far, possibly "", is
            // returned.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        return sb.toString();
    }

    /**
     * Renders a rule for every registered family.
     */
    public String createCSSFontFace(String servletURL) {
        return createCSSFontFace(servletURL, getFontPathSet());
    }

    public JSONObject getFontFaceJSON(String fontName, String servletURL) {
        return getFontFaceJSON(fontName, servletURL, false);
    }

    /**
     * Returns an empty object for an unknown family. The weight always comes from the primary
     * resource, even when spare=true. Example:
     * {"fontName":"X","source":"url(S/resource/font?fontName=X)","descriptors":{"weight":"700"}}.
     */
    public JSONObject getFontFaceJSON(String fontName, String servletURL, boolean spare) {
        FontResource resource = registeredFontMap.get(fontName);
        if (resource == null) {
            return JSONObject.create();
        }
        try {
            String fontUrl = spare ? createSpareFontUrl(servletURL, fontName) : createFontUrl(servletURL, fontName);
            return JSONObject.create()
                    .put("fontName", fontName)
                    .put("source", "url(" + fontUrl + ")")
                    .put("descriptors", JSONObject.create().put("weight", resource.getFontWeight()));
        } catch (UnsupportedEncodingException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage());
        }
        return JSONObject.create();
    }

    private String createFontUrl(String servletURL, String fontName) throws UnsupportedEncodingException {
        // URLEncoder form-encodes the name, e.g. "A B" → "A+B".
        return StableUtils.pathJoin(servletURL, "/resource/font?fontName=" + URLEncoder.encode(fontName, "UTF-8"));
    }

    private String createSpareFontUrl(String servletURL, String fontName) throws UnsupportedEncodingException {
        return StableUtils.pathJoin(servletURL, "/resource/font?spare=true&fontName=" + URLEncoder.encode(fontName, "UTF-8"));
    }

    private static final String FONT_CSS_TPL_PATH = "com/fr/plugin/wysiwyg/fontcss.tpl";

    /**
     * Returns "" rather than null for an unknown family; readFontResource depends on this in its
     * isEmpty check.
     */
    public String getFontPath(String fontName, boolean spare) {
        FontResource fontResource = spare ? spareWebFontMap.get(fontName) : registeredFontMap.get(fontName);
        if (fontResource == null) {
            return "";
        }
        return fontResource.getResourcePath();
    }

    /**
     * Immutable description of one font file. Weight defaults to "normal" and format to "truetype"
     * when omitted.
     */
    static class FontResource {
        private final String resourcePath;
        private final String fontWeight;
        private final String format;

        public FontResource(String resourcePath) {
            this(resourcePath, "normal");
        }

        public FontResource(String resourcePath, String fontWeight) {
            this(resourcePath, fontWeight, "truetype");
        }

        public FontResource(String resourcePath, String fontWeight, String format) {
            this.resourcePath = resourcePath;
            this.fontWeight = fontWeight;
            this.format = format;
        }

        public String getResourcePath() {
            return resourcePath;
        }

        public String getFontWeight() {
            return fontWeight;
        }

        public String getFormat() {
            return format;
        }
    }
}
