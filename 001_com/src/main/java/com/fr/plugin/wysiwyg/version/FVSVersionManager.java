/*
 * Supplies the current FVS, Duchamp, Calder and plugin version numbers and judges a template's
 * stored versions against them. The values come from three bundled properties files, loaded once
 * on first use into one Properties object, plus a plugin version built from the plugin context.
 * Missing values fall back to per-key defaults. Comparisons parse the zero-padded parts as
 * integers and return a CompatibleType, and the three results are combined by taking the most
 * severe.
 */
package com.fr.plugin.wysiwyg.version;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * fvs版本管理器
 **/
public class FVSVersionManager {

    /**
     * Loaded first, so the Calder and Duchamp files override any key they share with it.
     */
    private static final String PROPERTIES_FILE_PATH = "/com/fr/plugin/wysiwyg/fvs-version.properties";
    private static final String DUCHAMP_VERSION_FILE_PATH = "/com/fr/plugin/wysiwyg/web/assets/version/version.properties";
    private static final String CALDER_VERSION_FILE_PATH = "/com/fr/plugin/wysiwyg/web/calder/assets/version/version.properties";
    private static final String FVS_MAJOR_VERSION = "fvs-major-version";
    private static final String FVS_MINOR_VERSION = "fvs-minor-version";
    private static final String FVS_PLUGIN_VERSION = "fvs-plugin-version";
    private static final String DUCHAMP_MAJOR_VERSION = "duchamp-major-version";
    private static final String DUCHAMP_MINOR_VERSION = "duchamp-minor-version";
    private static final String CALDER_MAJOR_VERSION = "calder-major-version";
    private static final String CALDER_MINOR_VERSION = "calder-minor-version";
    public static final String CALDER_ORIGINAL_MAJOR_VERSION = "004";
    public static final String CALDER_ORIGINAL_MINOR_VERSION = "040";

    private Properties properties;


    /**
     * The nested holder delays creating the single instance until getInstance first runs, and
     * class initialization ensures it is created once.
     */
    private static class Holder {
        private static final FVSVersionManager HOLDER = new FVSVersionManager();
    }

    public static FVSVersionManager getInstance() {
        return Holder.HOLDER;
    }

    private FVSVersionManager() {

    }

    private String loadAttribute(String key) {
        return loadAttribute(key, "000");
    }

    /**
     * A missing or empty value returns defaultValue. For example, with no fvs-major-version key,
     * getFvsMajorVersion gives "001".
     */
    private String loadAttribute(String key, String defaultValue) {
        if (properties == null) {
            properties = new Properties();
            try {
                // All three loads share one try, so a failure in one skips the files after it. The
                // plugin version is still set below.
                properties.load(ContextIOUtils.IOUtils.readResource(PROPERTIES_FILE_PATH));
                properties.load(ContextIOUtils.IOUtils.readResource(CALDER_VERSION_FILE_PATH));
                properties.load(ContextIOUtils.IOUtils.readResource(DUCHAMP_VERSION_FILE_PATH));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }

            // Computed once here and stored under fvs-plugin-version, which replaces any value for
            // that key from the files.
            properties.setProperty(FVS_PLUGIN_VERSION, parsePluginVersion());
        }
        String p = properties.getProperty(key);
        if (StringUtils.isEmpty(p)) {
            p = defaultValue;
        }
        return p;
    }

    //FVS基础版本
    public String getFvsMajorVersion() {
        // FVS major defaults to "001" and minor to "000" when the keys are missing or empty.
        return loadAttribute(FVS_MAJOR_VERSION, "001");
    }

    public String getFvsMinorVersion() {
        return loadAttribute(FVS_MINOR_VERSION, "000");
    }
    //Duchamp基础版本
    private String getDuchampMajorVersion() {
        return loadAttribute(DUCHAMP_MAJOR_VERSION);
    }

    private String getDuchampMinorVersion() {
        return loadAttribute(DUCHAMP_MINOR_VERSION);
    }

    //Calder基础版本
    private String getCalderMajorVersion() {
        return loadAttribute(CALDER_MAJOR_VERSION, CALDER_ORIGINAL_MAJOR_VERSION);
    }

    private String getCalderMinorVersion() {
        return loadAttribute(CALDER_MINOR_VERSION, CALDER_ORIGINAL_MINOR_VERSION);
    }


    //fvs插件version
    public String parsePluginVersion() {
        // With no current plugin context the version is empty, and the formatting below turns that
        // into "000000000".
        PluginContext context = PluginContexts.currentContext();
        String version;
        if (context == null) {
            version = StringUtils.EMPTY;
        } else {
            //获取的version为 a.bb.cc a.bb a b c级别需截取为 aaa.bbb.ccc
            version = context.getVersion();
        }


        // Example: "10.4.2" splits into 10, 4 and 2 and formats as "010004002". "10.4" first gets
        // a third part "000" and gives "010004000".
        String[] arr = version.split("\\.");

        return parse2StandardFormat(arr);
    }

    public String getPluginVersion() {
        return loadAttribute(FVS_PLUGIN_VERSION, "000000000");
    }

    private String parse2StandardFormat(String[] arr) {
        StringBuilder buffer = new StringBuilder();

        // Forces exactly three parts, so the result is always nine characters, which matches the
        // nine-digit plugin part that parseCompatibleType(String) expects.
        arr = completionPluginVersion(arr);

        for (String v : arr) {
            // A part longer than three characters keeps only its first three, so "1234" becomes
            // "123".
            if (v.length() > 3) {
                FineLoggerFactory.getLogger().warn("illegal format!");
                v = v.substring(0, 3);
            }
            int l = 3 - v.length();
            for (int i = 0; i < l; i++) {
                buffer.append("0");
            }
            buffer.append(v);
        }
        return buffer.toString();
    }


    private String[] completionPluginVersion(String[] arr) {
        if (arr.length > 3) {
            return (String[]) ArrayUtils.subarray(arr, 0, 3);
        }

        int l = 3 - arr.length;
        List<String> list = ArrayUtils.toList(arr);
        for (int i = 0; i < l; i++) {
            list.add("000");
        }

        return list.toArray(new String[0]);
    }

    //最新fvs、插件版本
    public String getDefaultVersion() {
        // With the default values and no plugin context this gives "001.000.000000000", the form
        // that parseCompatibleType(String) accepts.
        return StableUtils.join(new String[]{getFvsMajorVersion(), getFvsMinorVersion(), getPluginVersion()}, ".");
    }

    //指定fvs版本
    public String getDefaultVersion(String minorVersion) {
        return StableUtils.join(new String[]{getFvsMajorVersion(), minorVersion, getPluginVersion()}, ".");
    }

    public String getLatestDuchampVersion() {
        return StableUtils.join(new String[]{getDuchampMajorVersion(), getDuchampMinorVersion()}, ".");
    }

    public String getLatestCalderVersion() {
        return StableUtils.join(new String[]{getCalderMajorVersion(), getCalderMinorVersion()}, ".");
    }


    //以下为模板版本与当前Duchamp版本兼容性判断
    private CompatibleType parseDuchampCompatibleType(String version) {

        // An empty stored version is treated as the earliest Duchamp version, "000.000".
        if (StringUtils.isEmpty(version)) {
            version = TemplateVersionAttrMark.DUCHAMP_ORIGINAL_VERSION;
        }

        return parseCompatibleType(version, getDuchampMajorVersion(), getDuchampMinorVersion());
    }

    //以下为模板版本与当前Calder版本兼容性判断
    private CompatibleType parseCalderCompatibleType(String version) {

        if (StringUtils.isEmpty(version)) {
            //早期版本没有记录Calder版本，以初始版本记录
            version = TemplateVersionAttrMark.CALDER_ORIGINAL_VERSION;
        }

        return parseCompatibleType(version, getCalderMajorVersion(), getCalderMinorVersion());
    }

    /**
     * Expects at least two dot-separated parts and reads only the first two.
     */
    private static CompatibleType parseCompatibleType(String version, String currentMajorVersion, String currentMinorVersion) {
        String[] arr = version.split("\\.");

        return parseCompatibleType(arr[0], arr[1], currentMajorVersion, currentMinorVersion);

    }

    /**
     * The major part decides first, then the minor part. Example with current 004.040: 005.000
     * gives INCOMPATIBLE, 003.999 gives DATA_COMPATIBLE, 004.041 gives RISK_COMPATIBLE, 004.039
     * gives DATA_COMPATIBLE and 004.040 gives SAME_VERSION. Parts are compared as integers, so
     * "004" equals "4".
     */
    private static CompatibleType parseCompatibleType(String majorVersion, String minorVersion, String currentMajorVersion, String currentMinorVersion) {

        if (Integer.parseInt(majorVersion) > Integer.parseInt(currentMajorVersion)) {
            return CompatibleType.INCOMPATIBLE;
        } else if (Integer.parseInt(majorVersion) < Integer.parseInt(currentMajorVersion)) {
            return CompatibleType.DATA_COMPATIBLE;
        }

        if (Integer.parseInt(minorVersion) > Integer.parseInt(currentMinorVersion)) {
            return CompatibleType.RISK_COMPATIBLE;
        } else if (Integer.parseInt(minorVersion) < Integer.parseInt(currentMinorVersion)) {
            return CompatibleType.DATA_COMPATIBLE;
        }

        return CompatibleType.SAME_VERSION;

    }

    //以下为模板版本与当前FVS版本兼容性判断
    public CompatibleType parseCompatibleType(String version) {

        // Requires a three-digit major part, a three-digit minor part and a nine-digit plugin
        // part, as in "001.000.010004002". Anything else, including a two-part version, is
        // INCOMPATIBLE.
        String pattern = "^(\\d{3}\\.){2}\\d{9}$";

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(version);

        if (!m.matches()) {
            FineLoggerFactory.getLogger().warn("illegal version!");
            return CompatibleType.INCOMPATIBLE;
        }

        String[] arr = version.split("\\.");

        // Nine digits stay below Integer.MAX_VALUE, so this parse cannot overflow.
        int pluginVersion = Integer.parseInt(arr[2]);


        CompatibleType compatibleType = parseCompatibleType(arr[0], arr[1], getFvsMajorVersion(), getFvsMinorVersion());

        if (compatibleType != CompatibleType.SAME_VERSION) {
            return compatibleType;
        }

        // A template saved by a newer plugin counts as risky. One from an older plugin only needs
        // data compatibility handling.
        if (pluginVersion > Integer.parseInt(getPluginVersion())) {
            return CompatibleType.RISK_COMPATIBLE;
        } else if (pluginVersion < Integer.parseInt(getPluginVersion())) {
            return CompatibleType.DATA_COMPATIBLE;
        }

        return CompatibleType.SAME_VERSION;
    }

    /**
     * 统一判断模板与Duchamp、Calder、Fvs版本兼容性
     *
     * @param templateVersionAttrMark 模板版本信息
     */
    public CompatibleType parseCompatibleType(TemplateVersionAttrMark templateVersionAttrMark) {
        CompatibleType compatibleType = parseCompatibleType(templateVersionAttrMark.getTemplateVersion());

        CompatibleType duchampCompatibleType = parseDuchampCompatibleType(templateVersionAttrMark.getDuchampVersion());

        CompatibleType calderCompatibleType = parseCalderCompatibleType(templateVersionAttrMark.getCalderVersion());

        // Example: FVS SAME_VERSION, Duchamp DATA_COMPATIBLE and Calder RISK_COMPATIBLE combine to
        // RISK_COMPATIBLE.
        return compatibleType.higherIncompatibleLevel(duchampCompatibleType).higherIncompatibleLevel(calderCompatibleType);
    }

    /**
     * 判断当前存储的版本号是否需要进行兼容性迁移
     *
     * @param templateVersionAttrMark 要存储的版本信息
     * @param compatibleVersion       目前兼容版本号
     */
    public boolean needProcessDataCompatible(TemplateVersionAttrMark templateVersionAttrMark, String compatibleVersion) {
        // The template version is expected to be major.minor and compatibleVersion must be
        // non-null with the same form. A lower major always migrates and a higher major never
        // does. With equal majors only the minor parts are compared.
        if (templateVersionAttrMark == null || StringUtils.isEmpty(templateVersionAttrMark.getTemplateVersion())) {
            return false;
        }
        String templateVersion = templateVersionAttrMark.getTemplateVersion();
        // Only the first two dot-separated parts are used, so a full "001.000.010004002" template
        // version is compared as 001.000.
        String[] arr1 = templateVersion.split("\\.");
        int templateMajorVersion = Integer.parseInt(arr1[0]);
        int templateMinorVersion = Integer.parseInt(arr1[1]);

        String[] arr2 = compatibleVersion.split("\\.");
        int compatibleMajorVersion = Integer.parseInt(arr2[0]);
        int compatibleMinorVersion = Integer.parseInt(arr2[1]);

        if (templateMajorVersion < compatibleMajorVersion) {
            return true;
        }
        if (templateMajorVersion > compatibleMajorVersion) {
            return false;
        }

        // Example: template 001.002 with compatibleVersion "001.003" gives true. With "001.002" or
        // "001.001" it gives false.
        return compatibleMinorVersion > templateMinorVersion;
    }


}
