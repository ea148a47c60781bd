/*
 * Supplies map tile layer URLs and access tokens from static state. The static initializer loads
 * values from a bundled properties resource. Cloud-center config can then replace them, at most
 * once per five minutes, through updateTokens, which nearly every getter calls first and a
 * scheduled job also runs. Most string getters let a JVM system property with the same key
 * override the cached value. Tianditu URLs append one token picked from a comma-separated list by
 * a shared index that callers move with the setter.
 */
package com.fr.plugin.wysiwyg.chart.map.slideshowmap;

import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import com.fr.stable.StringUtils;

import java.util.Map;
import java.util.Properties;

/**
 * GIS 地图图层和Token的获取类, 其中天地图的图层地址写死在代码中, 其他的从内置配置文件或云中心配置读取
 */
public class SlideShowMapLayerAndToken {

    /* 图层和token的Key值 */
    // mapboxGL的token
    private static final String MAPBOXGL_JS_API_TOKEN_KEY = "chart.map.mapboxglJSAPIToken";
    // 自动模式的图层地址
    private static final String AUTO_LAYER_URL_KEY = "chart.map.autoLayerURL";
    // 多实例的阈值
    private static final String MANY_INSTANCE_THRESHOLD_KEY = "chart.map.manyInstThreshold";
    // 自动模式在多实例时的自动图层地址
    private static final String AUTO_LAYER_URL4_MANY_INSTANCE_KEY = "chart.map.autoLayerURL1";
    // mapbox在多实例时的token
    private static final String MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE_KEY = "chart.map.mapboxglJSAPIToken1";
    // 黑名单域名
    private static final String BLACKLIST_DOMAINS_KEY = "chart.map.blacklistDomains";
    // 自动模式在黑名单域名时的自动图层地址
    private static final String AUTO_LAYER_URL4_BLACKLIST_DOMAINS_KEY = "chart.map.autoLayerURL2";
    // mapbox在黑名单域名时的token
    private static final String MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS_KEY = "chart.map.mapboxglJSAPIToken2";
    // 废弃图层地址
    private static final String DEPRECATED_URL_KEY = "chart.map.deprecated.url";
    // 天地图token
    private static final String TIANDITU_TIKENS_KEY = "chart.map.tianditu.token";


    private static String MAPBOXGL_JS_API_TOKEN;
    private static String AUTO_URL;
    /**
     * Stays 2 if the bundled file is missing or its value cannot be parsed.
     */
    private static int MANY_INSTANCE_THRESHOLD = 2;
    private static String AUTO_URL4_MANY_INSTANCE;
    private static String MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE;
    /**
     * Empty until the first successful cloud pull, because loadDefaultTokens never reads the
     * blacklist key, so before then no referrer counts as blacklisted.
     */
    private static String[] BLACKLIST_DOMAINS = new String[0];
    private static String AUTO_URL4_BLACKLIST_DOMAINS;
    private static String MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS;
    /**
     * Set only from the bundled file and never refreshed from the cloud.
     */
    public static String DEPRECATED_URL;
    private static String TIANDITU_TOKENS;

    private static final String FILE_PATH = "com/fr/plugin/wysiwyg/chart/config/gislayer.properties";

    private static final String TIANDITU_DITU_URL_PRE = "https://t0.tianditu.gov.cn/vec_w/wmts?service=wmts&request=GetTile&version=1.0.0&LAYER=vec&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}&style=default&format=tiles&tk=";

    private static final String TIANDITU_SIMPLE_LABEL_URL_PRE = "https://t0.tianditu.gov.cn/cva_w/wmts?service=wmts&request=GetTile&version=1.0.0&LAYER=cva&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}&style=default&format=tiles&tk=";

    private static final String TIANDITU_LABEL_URL_PRE = "https://t0.tianditu.gov.cn/cia_w/wmts?service=wmts&request=GetTile&version=1.0.0&LAYER=cia&tileMatrixSet=w&TileMatrix={z}&TileRow={y}&TileCol={x}&style=default&format=tiles&tk=";

    public final static String ARCGIS_ONLINE_GREY = "https://server.arcgisonline.com/ArcGIS/rest/services/Canvas/World_Dark_Gray_Base/MapServer/tile/{z}/{y}/{x}";

    public final static String ARCGIS_ONLINE_WEIXING = "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}";

    /**
     * Index into the comma-separated TIANDITU_TOKENS list.
     */
    private static int TIANDITU_TOKENS_INDEX = 0;

    /**
     * Starts at class-load time, so the first cloud pull can run no earlier than five minutes
     * after the class loads.
     */
    private static long LAST_PULL_TIME = System.currentTimeMillis();

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final int UPDATE_THROTTLE_INTERVAL = 5 * 60 * 1000 ;

    static {
        loadDefaultTokens();
        // The scheduled job resets the token index to 0 even when the throttle skips the pull.
        SchedulerHelper.registerRunnable(() -> {
            SlideShowMapLayerAndToken.updateTokens();
            TIANDITU_TOKENS_INDEX = 0;
        });
    }

    private static void updateTokens() {
        try {
            // Example: with the last pull at 0 ms, a call at 200000 ms returns here, and a call at
            // 300000 ms goes on to pull.
            if (System.currentTimeMillis() - LAST_PULL_TIME < UPDATE_THROTTLE_INTERVAL) {
                return;
            }
            Map<String, String> configs = CloudCenterSyncPuller.getCloudCenterConfig();
            // Without both keys every cached value is kept, and LAST_PULL_TIME is not moved, so
            // each later call retries the pull.
            if (!configs.containsKey(TIANDITU_TIKENS_KEY) || !configs.containsKey(MAPBOXGL_JS_API_TOKEN_KEY)) {
                return;
            }

            TIANDITU_TOKENS = configs.get(TIANDITU_TIKENS_KEY);
            MAPBOXGL_JS_API_TOKEN = configs.get(MAPBOXGL_JS_API_TOKEN_KEY);
            AUTO_URL = configs.get(AUTO_LAYER_URL_KEY);
            // An exception from here on keeps the fields already assigned, skips the rest and
            // leaves LAST_PULL_TIME unchanged; the catch only logs it.
            MANY_INSTANCE_THRESHOLD = Integer.parseInt(configs.get(MANY_INSTANCE_THRESHOLD_KEY));
            AUTO_URL4_MANY_INSTANCE = configs.get(AUTO_LAYER_URL4_MANY_INSTANCE_KEY);
            MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE = configs.get(MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE_KEY);
            String stringDomains = configs.get(BLACKLIST_DOMAINS_KEY);
            if (StringUtils.isEmpty(stringDomains)) {
                stringDomains = "";
            }
            // An empty or missing value yields the array [""], which never matches because blank
            // referrers return early.
            BLACKLIST_DOMAINS = stringDomains.split(",");
            AUTO_URL4_BLACKLIST_DOMAINS = configs.get(AUTO_LAYER_URL4_BLACKLIST_DOMAINS_KEY);
            MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS = configs.get(MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS_KEY);
            // Only a pull that reaches this line restarts the five-minute throttle.
            LAST_PULL_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 读取内置的token和图层
     */
    private static void loadDefaultTokens() {
            // Reads the bundled defaults, which do not include the blacklist values or their layer
            // URL and token; those come only from the cloud.
            Properties properties = new Properties();
            try {
                properties.load(IOUtils.readResource(FILE_PATH));
                MAPBOXGL_JS_API_TOKEN = properties.getProperty(MAPBOXGL_JS_API_TOKEN_KEY);
                TIANDITU_TOKENS = properties.getProperty(TIANDITU_TIKENS_KEY);
                AUTO_URL = properties.getProperty(AUTO_LAYER_URL_KEY);
                MANY_INSTANCE_THRESHOLD = Integer.parseInt(properties.getProperty(MANY_INSTANCE_THRESHOLD_KEY));
                AUTO_URL4_MANY_INSTANCE = properties.getProperty(AUTO_LAYER_URL4_MANY_INSTANCE_KEY);
                MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE = properties.getProperty(MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE_KEY);
                DEPRECATED_URL = properties.getProperty(DEPRECATED_URL_KEY);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
    }

    public static String getMapboxglJSAPIToken() {
        updateTokens();
        // A system property with this key takes precedence over both bundled and cloud values.
        return System.getProperty(MAPBOXGL_JS_API_TOKEN_KEY) == null ? MAPBOXGL_JS_API_TOKEN : System.getProperty(MAPBOXGL_JS_API_TOKEN_KEY);
    }

    public static String getAutoLayerUrl() {
        updateTokens();
        return System.getProperty(AUTO_LAYER_URL_KEY) == null ? AUTO_URL : System.getProperty(AUTO_LAYER_URL_KEY);
    }

    public static int getManyInstanceThreshold() {
        updateTokens();
        // Unlike the string getters, this one has no system-property override.
        return MANY_INSTANCE_THRESHOLD;
    }

    public static String getAutoLayerUrl4ManyInstance() {
        updateTokens();
        return System.getProperty(AUTO_LAYER_URL4_MANY_INSTANCE_KEY) == null ? AUTO_URL4_MANY_INSTANCE : System.getProperty(AUTO_LAYER_URL4_MANY_INSTANCE_KEY);
    }

    public static String getMapboxglJSAPIToken4ManyInstance() {
        updateTokens();
        return System.getProperty(MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE_KEY) == null ? MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE :System.getProperty(MAPBOXGL_JS_API_TOKEN4_MANY_INSTANCE_KEY);
    }

    public static boolean isRefererDomainBlacklist(String refererDomain) {
        updateTokens();
        // A blank referrer is never blacklisted.
        if (StringUtils.isBlank(refererDomain)) {
            return false;
        }
        // Matching is exact apart from case: "A.COM" matches "a.com", but "x.a.com" does not.
        for (String blackDomain : BLACKLIST_DOMAINS) {
            if (refererDomain.equalsIgnoreCase(blackDomain)) {
                return true;
            }
        }
        return false;
    }

    public static String getAutoLayerUrl4BlacklistDomains() {
        updateTokens();
        return System.getProperty(AUTO_LAYER_URL4_BLACKLIST_DOMAINS_KEY) == null ? AUTO_URL4_BLACKLIST_DOMAINS : System.getProperty(AUTO_LAYER_URL4_BLACKLIST_DOMAINS_KEY);
    }

    public static String getMapboxglJSAPIToken4BlacklistDomains() {
        updateTokens();
        return System.getProperty(MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS_KEY) == null ? MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS : System.getProperty(MAPBOXGL_JS_API_TOKEN4_BLACKLIST_DOMAINS_KEY);
    }

    public static String getTiandituDituGisLayerUrl() {
        // The token is appended after "tk=" in the prefix; the Tianditu URLs have no
        // system-property override.
        return TIANDITU_DITU_URL_PRE + getTiandituToken();
    }

    public static String getTiandituSimpleLabelGisLayerUrl() {
        return TIANDITU_SIMPLE_LABEL_URL_PRE + getTiandituToken();
    }

    public static String getTiandituLabelGisLayerUrl() {
        return TIANDITU_LABEL_URL_PRE + getTiandituToken();
    }

    private static String getTiandituToken() {
        updateTokens();
        // Splits on every call; for example, tokens "t1,t2,t3" at index 1 give "t2".
        return TIANDITU_TOKENS.split(",")[TIANDITU_TOKENS_INDEX];
    }

    public static int getTiandituTokensIndex() {
        return TIANDITU_TOKENS_INDEX;
    }

    public static void setTiandituTokensIndex(int tiandituTokensIndex) {
        // Caps the index at the last token: with tokens "a,b", a request for 5 stores 1.
        SlideShowMapLayerAndToken.TIANDITU_TOKENS_INDEX = Math.min(tiandituTokensIndex, TIANDITU_TOKENS.split(",").length - 1);
    }
}
