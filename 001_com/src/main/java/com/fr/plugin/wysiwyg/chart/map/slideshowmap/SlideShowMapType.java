/*
 * Holds the settings of a slide-show map: its base layer, initial and play zoom levels, and view
 * center. It converts them to and from template XML and into the JSON the web client consumes.
 * readXML runs once per child node and applies legacy conversions for old style and zoom
 * attributes, while writeXML always writes the current format with a v2Zoom marker. addJSON fills
 * an existing JSON object with the token and zoom, then picks tile sources by layer type or name.
 * For the auto layer it checks the current HTTP request's referer to choose between a blacklist
 * style and many-instance settings, and named-layer rendering also submits a usage metric point.
 */
package com.fr.plugin.wysiwyg.chart.map.slideshowmap;

import com.fr.base.ServerConfig;
import com.fr.chart.ChartWebParaProvider;
import com.fr.common.annotations.Compatible;
import com.fr.general.ComparatorUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.base.GisLayer;
import com.fr.plugin.chart.base.ViewCenter;
import com.fr.plugin.chart.map.layer.WMSLayer;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.plugin.chart.type.ZoomLevel;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.chart.type.SlideShowMapGisLayer;
import com.fr.plugin.wysiwyg.tpl.TemplateVisitModeUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.session.SessionLocalManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SlideShowMapType implements XMLable {

    public static final String XML = "SlideShowMapType";

    /**
     * Replaced as a whole by readXML when a GisLayer child is read; the constructor sets the auto
     * layer name on this default instance.
     */
    private GisLayer gisLayer = new GisLayer();
    private ZoomLevel zoomLevelPlay = ZoomLevel.TWELVE;// ppt 播放时地图级别,和ppt中保持一致
    private ZoomLevel zoomLevelInit = ZoomLevel.TWELVE;// 初始地图级别
    private ViewCenter viewCenter = new ViewCenter();// 地图中心点
    /**
     * Deprecated: it is read from the interval attribute but left out of equals, hashCode and
     * writeXML, so it does not survive a write and read round trip.
     */
    @Deprecated
    private double intervalTime = 8.0;// 播放间隔时间默认是8s
    @Deprecated
    private boolean readXmlInterval = false;

    private static final String XML_ATTR_INIT_ZOOM = "initZoom";
    private static final String XML_ATTR_PLAY_ZOOM = "playZoom";
    /**
     * When this attribute is true, the zoom values are already stored in the current numbering;
     * without it, readXML reinterprets them as legacy values.
     */
    private static final String COMPATIBLE_XML_ATTR_V2_ZOOM = "v2Zoom";

    private static final String SPLIT = ":";
    /**
     * Identifier under which addFocusPoint submits its usage point.
     */
    private static final String FOCUS_POINT_ID = "FR-F10021";

    public SlideShowMapType() {
        // Gives a fresh instance the auto layer name, so any non-custom layer type falls to the
        // default branch of addStyleJSONWithLayerName.
        gisLayer.setLayerName(SlideShowMapGisLayer.AUTO.getStringType());
    }

    /**
     * 地图图层
     * @return GisLayer
     */
    public GisLayer getGisLayer() {
        return gisLayer;
    }

    public void setGisLayer(GisLayer gisLayer) {
        this.gisLayer = gisLayer;
    }

    /**
     * 初始地图级别
     *
     * @return 返回初始地图级别
     */
    public ZoomLevel getZoomLevelInit() {
        return zoomLevelInit;
    }

    public void setZoomLevelInit(ZoomLevel zoomLevelInit) {
        this.zoomLevelInit = zoomLevelInit;
    }

    /**
     * 中心点位置
     *
     * @return 返回中心点位置
     */
    public ViewCenter getViewCenter() {
        return viewCenter;
    }

    public void setViewCenter(ViewCenter viewCenter) {
        this.viewCenter = viewCenter;
    }

    /**
     * 地图路线播放层级
     *
     * @return 路线播放层级
     */
    public ZoomLevel getZoomLevelPlay() {
        return zoomLevelPlay;
    }

    public void setZoomLevelPlay(ZoomLevel zoomLevelPlay) {
        this.zoomLevelPlay = zoomLevelPlay;
    }

    /**
     * 地图切换间隔时间
     * @return 间隔时间ss
     */
    public double getIntervalTime() {
        return intervalTime;
    }

    /**
     * Private, so the interval is set only by readXML.
     */
    private void setIntervalTime(double intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * 是否读取了xml配置间隔时间
     * @return 是否读取
     */
    public boolean isReadXmlInterval() {
        return readXmlInterval;
    }

    /**
     * 两组是否全等
     *
     * @param ob 另一个用于比较的对象
     * @return 是否全等
     */
    @Override
    public boolean equals(Object ob) {
        // The deprecated interval fields take no part in equality.
        return ob instanceof SlideShowMapType
                && AssistUtils.equals(((SlideShowMapType) ob).getGisLayer(), this.getGisLayer())
                && AssistUtils.equals(((SlideShowMapType) ob).getZoomLevelInit(), this.getZoomLevelInit())
                && AssistUtils.equals(((SlideShowMapType) ob).getViewCenter(), this.getViewCenter())
                && AssistUtils.equals(((SlideShowMapType) ob).getZoomLevelPlay(), this.getZoomLevelPlay());
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals, so instances that are equal under equals get
        // the same hash code.
        return AssistUtils.hashCode(this.getGisLayer(),
                this.getZoomLevelInit(), this.getViewCenter(), this.getZoomLevelPlay());
    }

    /**
     * 克隆
     *
     * @return this
     * @throws CloneNotSupportedException #see cloneable
     */
    @Override
    public SlideShowMapType clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, including the interval fields. The layer and
        // view center are then replaced with their own clones so the copy can be edited
        // independently, while the zoom levels are enum constants and can be shared.
        SlideShowMapType mapType = (SlideShowMapType) super.clone();
        mapType.setGisLayer((GisLayer) this.getGisLayer().clone());
        mapType.setZoomLevelInit(this.getZoomLevelInit());
        mapType.setViewCenter((ViewCenter) this.getViewCenter().clone());
        mapType.setZoomLevelPlay(this.getZoomLevelPlay());
        return mapType;
    }

    /**
     * 读取地图属性
     *
     * @param reader 重写读取函数，具体读取地图属性
     */
    @Override
    public void readXML(XMLableReader reader) {
        // Called for each node of the element; only child nodes are handled, and tags other than
        // the three known ones are ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "SlideShowMapTypeAttr")) {
                // writeXML writes GisLayer before the attribute tag, so on reading, a non-empty
                // legacy style attribute overrides the layer name just loaded.
                compatibleGisLayer(reader);

                // Both levels are first read as current-format values defaulting to 12;
                // compatibleZoomLevel below may overwrite both when the v2Zoom marker is absent.
                setZoomLevelInit(ZoomLevel.parseInt(reader.getAttrAsInt(XML_ATTR_INIT_ZOOM, 12)));
                setZoomLevelPlay(ZoomLevel.parseInt((reader.getAttrAsInt(XML_ATTR_PLAY_ZOOM, 12))));

                compatibleZoomLevel(reader);

                // 记录 xml 中是否配置了间隔时间
                readXmlInterval = StringUtils.isNotEmpty(reader.getAttrAsString("interval", ""));
                setIntervalTime(reader.getAttrAsDouble("interval", 8.0));
            } else if (ComparatorUtils.equals(tagName, "ViewCenter")) {
                setViewCenter((ViewCenter) reader.readXMLObject(new ViewCenter()));
            } else if (tagName.equals("GisLayer")) {
                setGisLayer((GisLayer) reader.readXMLObject(new GisLayer()));
                // Must run after the newly read layer has replaced the old one, because it
                // inspects and edits that new layer.
                compatibleCustomTileLayer();
            }
        }
    }

    /**
     * 自定义图层为已废弃的地址时，改回自动图层
     * @see SlideShowMapLayerAndToken#DEPRECATED_URL
     */
    private void compatibleCustomTileLayer() {
        // Only a custom tile layer whose URL equals the deprecated one, ignoring case, is reset to
        // auto; other custom URLs are kept.
        if (getGisLayer().getGisLayerType().equals(GISLayerType.CUSTOM_TILE_LAYER)) {
            String customTileLayer = getGisLayer().getCustomTileLayer();
            if (customTileLayer.equalsIgnoreCase(SlideShowMapLayerAndToken.DEPRECATED_URL)) {
                getGisLayer().setGisLayerType(GISLayerType.AUTO);
                getGisLayer().setLayerName(SlideShowMapGisLayer.AUTO.getStringType());
            }
        }
    }

    /**
     * 兼容老版本数字
     * @param reader reader
     */
    @Compatible
    private void compatibleZoomLevel(XMLableReader reader) {
        // Output of writeXML carries v2Zoom=true and skips this step; older input has its init and
        // play values shifted through compatibleFromOrdinal, with 11 used when an attribute is
        // missing.
        if (!reader.getAttrAsBoolean(COMPATIBLE_XML_ATTR_V2_ZOOM, false)) {
            setZoomLevelInit(compatibleFromOrdinal(reader.getAttrAsInt(XML_ATTR_INIT_ZOOM, 11)));
            setZoomLevelPlay(compatibleFromOrdinal(reader.getAttrAsInt(XML_ATTR_PLAY_ZOOM, 11)));
        }
    }

    /**
     * 原 n 级变为缩放层级的 n + 1
     */
    private static ZoomLevel compatibleFromOrdinal(int ordinal) {
        ZoomLevel zoomLevel = ZoomLevel.parseInt(ordinal);

        // Worked example: a stored 5 becomes parseInt(6), and a stored 0 maps to ONE instead of
        // shifting. Values parsing to EIGHTEEN or SEVENTEENPOINTFIVE both map to EIGHTEEN instead
        // of being shifted.
        switch (zoomLevel) {
            // 0 不存在，只有 1
            case ZERO: return ZoomLevel.ONE;
            // 18 和 17.5 都是 18
            case EIGHTEEN:
            case SEVENTEENPOINTFIVE: return ZoomLevel.EIGHTEEN;
            default: return ZoomLevel.parseInt(ordinal + 1);
        }
    }

    /**
     * 兼容老版本的style数字
     * @param reader reader
     */
    @Compatible
    private void compatibleGisLayer(XMLableReader reader) {
        // An empty or missing style attribute leaves the layer name unchanged.
        String temp = reader.getAttrAsString("style", "");
        if (StringUtils.isNotEmpty(temp)) {
            getGisLayer().setLayerName(temp);
        }
    }

    /**
     * 生成地图属性
     *
     * @param writer 写XML的窗体
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Children are written as layer, then attribute tag, then view center. The attribute tag
        // is closed before the view center so the two stay siblings, zoom levels are written as
        // ordinals with v2Zoom set, and the interval is not written.
        writer.startTAG("SlideShowMapType");
        gisLayer.writeXML(writer);
        writer.startTAG("SlideShowMapTypeAttr")
                .attr(XML_ATTR_INIT_ZOOM, getZoomLevelInit().ordinal())
                .attr(XML_ATTR_PLAY_ZOOM, getZoomLevelPlay().ordinal())
                .attr(COMPATIBLE_XML_ATTR_V2_ZOOM, true);
        writer.end();
        viewCenter.writeXML(writer);
        writer.end();
    }

    private String stringWmsLayers() {
        // Collects the names of selected WMS layers in list order; for example, a and c selected
        // with b unselected gives "a,c".
        List<String> selectLayers = new ArrayList<String>();
        for (WMSLayer wmsLayer : getGisLayer().getWmsLayers()) {
            if (wmsLayer.isSelected()) {
                selectLayers.add(wmsLayer.getLayer());
            }
        }

        return StringUtils.join(",", selectLayers.toArray(new String[0]));
    }

    /**
     * 将地图配置直接写入 json
     */
    public void addJSON(JSONObject jsonObject, ChartWebParaProvider chartWebPara) throws JSONException {
        // Order matters: the default token is written first so that addStyleJSON can overwrite it
        // for blacklisted referer domains.
        jsonObject.put("accessToken", SlideShowMapLayerAndToken.getMapboxglJSAPIToken());
        addStyleJSON(jsonObject, chartWebPara);

        // Both zoom keys get the play level minus one, so a level whose getLevel is 12 is sent as
        // 11.0. The initial zoom level and view center are not included here.
        jsonObject.put("tiandituTokenIndex", SlideShowMapLayerAndToken.getTiandituTokensIndex())
                .put("zoom", getZoomLevelPlay().getLevel() - 1.0).put("playZoom", getZoomLevelPlay().getLevel() - 1.0);
    }

    private void addStyleJSON(JSONObject jsonObject, ChartWebParaProvider chartWebPara) throws JSONException {
        JSONArray styleArrayJSON = new JSONArray();
        // The array is attached before it is filled; in the auto-layer branch the style key is
        // later replaced by a plain string, so the key may end up holding a string rather than an
        // array.
        jsonObject.put("style", styleArrayJSON);
        switch (gisLayer.getGisLayerType()) {
            // 自定义 wms 图源
            case CUSTOM_WMS_LAYER:
                // Builds a tile URL template: the configured WMS URL is followed directly by a
                // GetMap query for 256-pixel JPEG tiles in EPSG:3857, with a {bbox-epsg-3857}
                // placeholder for the client to fill per tile.
                styleArrayJSON.put(String.format(
                        "%s&service=WMS&request=GetMap&layers=%s&" +
                                "format=image/jpeg&transparent=false&version=1.1.1&height=256&width=256" +
                                "&srs=EPSG:3857&bbox={bbox-epsg-3857}",
                        getGisLayer().getWmsUrl(),
                        stringWmsLayers()));
                // Custom layer types send their attribution; named layers send none.
                jsonObject.put("attribution", getGisLayer().getAttribution());
                break;
            // 自定义 tile 图源
            case CUSTOM_TILE_LAYER:
                styleArrayJSON.put(getGisLayer().getCustomTileLayer());
                jsonObject.put("attribution", getGisLayer().getAttribution());
                break;
            default:
                // Any other layer type, including auto, is resolved by its layer name.
                addStyleJSONWithLayerName(styleArrayJSON, jsonObject, chartWebPara);
                break;
        }
    }

    private void addStyleJSONWithLayerName(JSONArray styleArrayJSON, JSONObject parentJsonObject,
                                           ChartWebParaProvider chartWebPara) throws JSONException {
        // Stays empty for every named layer; only the default branch reports a referer domain for
        // the metric.
        String domain = StringUtils.EMPTY;
        // Named layers push one or two fixed URLs; the two-entry cases put the base map first,
        // then a label overlay.
        switch (SlideShowMapGisLayer.fromString(gisLayer.getLayerName())) {
            // 卫星图
            case SATELLITE: styleArrayJSON.put("https://server.arcgisonline.com/ArcGIS/rest/services" +
                            "/World_Imagery/MapServer/tile/{z}/{y}/{x}");
                break;
            // 标签图
            case LABEL: styleArrayJSON.put(SlideShowMapLayerAndToken.getTiandituLabelGisLayerUrl());
                break;
            // 普通图
            case NORMAL: styleArrayJSON.put(SlideShowMapLayerAndToken.getTiandituDituGisLayerUrl())
                    .put(SlideShowMapLayerAndToken.getTiandituSimpleLabelGisLayerUrl());
                break;
            // 灰色图
            case GREY: styleArrayJSON.put("https://server.arcgisonline.com/ArcGIS/rest/services/Canvas/" +
                    "World_Dark_Gray_Base/MapServer/tile/{z}/{y}/{x}").put(SlideShowMapLayerAndToken.getTiandituSimpleLabelGisLayerUrl());
                break;
            // 灰色无标签
            case GREY_NO_LABEL: styleArrayJSON.put("https://server.arcgisonline.com/ArcGIS/rest/services/Canvas/" +
                    "World_Dark_Gray_Base/MapServer/tile/{z}/{y}/{x}");
                break;
            // 自动图层：黑名单域名换用指定样式，其他加上多实例配置
            default:
                // Replaces the style array with a single auto-layer URL string, which the
                // blacklist path may replace again.
                parentJsonObject.put("style", SlideShowMapLayerAndToken.getAutoLayerUrl());
                domain = changeStyleInBlacklistOrAddManyInstanceJSON(parentJsonObject, chartWebPara);
                break;
        }

        // Reads back whatever style ended up in the object, array or string, so the metric records
        // the source actually sent. Custom layer types return earlier in addStyleJSON and submit
        // no metric.
        addFocusPoint(domain, parentJsonObject.opt("style"));
    }

    private static void addManyInstanceJSON(JSONObject parentJsonObject) throws JSONException {
        parentJsonObject.put("manyInstanceThreshold", SlideShowMapLayerAndToken.getManyInstanceThreshold());
        parentJsonObject.put("accessToken4ManyInstance", SlideShowMapLayerAndToken.getMapboxglJSAPIToken4ManyInstance());
        parentJsonObject.put("autoLayerUrl4ManyInstance", SlideShowMapLayerAndToken.getAutoLayerUrl4ManyInstance());
    }

    private static String changeStyleInBlacklistOrAddManyInstanceJSON(JSONObject parentJsonObject,
                                                                      ChartWebParaProvider chartWebPara) throws JSONException {
        HttpServletRequest request = getRequest(chartWebPara);
        // 没有 request 时直接用多实例
        if (request == null) {
            // Without a request no referer can be checked, so the many-instance settings are added
            // and an empty domain is returned.
            addManyInstanceJSON(parentJsonObject);
            return StringUtils.EMPTY;
        }
        // May be null when no usable referer exists; it is passed to the blacklist check as is.
        String refererDomain = extractRefererDomain(request);
        // 如果域名在黑名单内
        if (SlideShowMapLayerAndToken.isRefererDomainBlacklist(refererDomain)) {
            parentJsonObject.put("accessToken", SlideShowMapLayerAndToken.getMapboxglJSAPIToken4BlacklistDomains());
            String url4BlackDomains = SlideShowMapLayerAndToken.getAutoLayerUrl4BlacklistDomains();
            // 如果没有配置就默认为 mapbox-blacklist
            if (StringUtils.isEmpty(url4BlackDomains)) {
                // The fallback URL is built from the request's context path and the configured
                // servlet name plus a fixed view path, so it stays under this web application.
                url4BlackDomains = request.getContextPath() + "/" +
                        ServerConfig.getInstance().getServletName() +
                        "/view/duchamp" + "/mapbox/blacklist";
            }
            parentJsonObject.put("style", url4BlackDomains);
        } else {
            // 其他域名加上多实例配置
            addManyInstanceJSON(parentJsonObject);
        }

        // Returned for the metric body, and may be null.
        return refererDomain;
    }

    // 通过反射取 chartWebPara 中的 repo 来拿到 request
    private static HttpServletRequest getRequest(ChartWebParaProvider chartWebPara) {
        // The request is read by reflection from a field named repo. A null repository, a null
        // request or any Throwable, such as a missing field, yields null, which sends the caller
        // down the many-instance path.
        try {
            Repository repo = Reflect.on(chartWebPara).get("repo");
            if (repo == null || repo.getHttpServletRequest() == null) {
                return null;
            }
            return repo.getHttpServletRequest();
        } catch (Throwable throwable) {
            return null;
        }
    }

    private static String extractRefererDomain(HttpServletRequest request) {
        String threadName = Thread.currentThread().getName();
        // 预计算线程取 host
        if (threadName.startsWith("precompute")) {
            String host = request.getHeader("host");
            if (StringUtils.isNotBlank(host) && host.contains(SPLIT)) {
                return host.substring(0, host.indexOf(SPLIT));
            }
            if (StringUtils.isNotBlank(host)) {
                return host;
            }
        }
        // Tries the capitalised header name first, then the lowercase one.
        String referer = request.getHeader("Referer");
        if (StringUtils.isBlank(referer)) {
            referer = request.getHeader("referer");
        }
        // 没有 referer 时直接返回
        if (StringUtils.isBlank(referer)) {
            return null;
        }
        try {
            // Only the host part is kept; scheme, port and path are dropped. A malformed referer
            // yields null, and URI.getHost also returns null for a referer without an authority.
            URI uri = new URI(referer);
            return uri.getHost();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private void addFocusPoint(String domain, Object realUrl) {
        // The session may be null; edit mode is then checked with an empty session id, and the
        // template path is empty.
        SessionProvider sessionProvider = SessionLocalManager.getSession();
        FocusPoint point = FocusPoint.create(FOCUS_POINT_ID, StringUtils.EMPTY, Original.PLUGIN);
        // Zoom uses the same minus-one conversion as addJSON, so the metric matches what the
        // client received.
        point.setBody(new JSONObject()
                // 缩放层级
                .put("zoom", getZoomLevelPlay().getLevel() - 1.0)
                // 配置的地图
                .put("configUrl", getGisLayer().getLayerName())
                // 使用的真实地图，可能是 auto
                .put("realUrl", realUrl)
                // 地图类型
                .put("type", getGisLayer().getGisLayerType())
                // referer 域名
                .put("domain", domain)
                // 是否是编辑状态
                .put("isEdit", TemplateVisitModeUtils.isEditMode4WebModule(sessionProvider == null ? StringUtils.EMPTY : sessionProvider.getSessionID()))
                // 模板相对路径，确定唯一模板
                .put("tplPath", sessionProvider == null ? StringUtils.EMPTY : sessionProvider.getRelativePath())
                .put("pluginID", ContextUtils.getPluginId())
                .put("pluginVersion", PluginManager.getContext(ContextUtils.getPluginId()).getVersion())
                .toString()
        );
        // A point is submitted on every call, so each named-layer JSON build records one point.
        MetricRegistry.getMetric().submit(point);
    }
}
