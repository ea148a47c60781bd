/*
 * Holds the full configuration of a 3D geographic land scene and turns it into the JSON the front
 * end renders. The configuration covers the map GeoJSON URL, camera pose, style, data definition,
 * auto-rotation, auto-refresh and one hyperlink group per data kind. readXML and writeXML persist
 * it; equals, hashCode and clone work over the same persisted fields. At render time dealFormula
 * runs first: it resolves a parameterised map URL into paramResultUrl, which getGeoUrlCareParam
 * then prefers. After that, executeData computes the data, addAttributeConfig or
 * completeAttributeConfig build the scene JSON, and addLink appends hyperlink JSON keyed by data
 * kind.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland;

import com.fr.base.BaseFormula;
import com.fr.base.Utils;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.data.TableReplacementEntity;
import com.fr.decision.webservice.v10.map.geojson.MapDataType;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.ToHyperlinkJSONHelper;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.AbstractExtraClassManager;
import com.fr.plugin.chart.map.server.ChartGEOJSONHelper;
import com.fr.plugin.chart.map.server.CompatibleGEOJSONHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.groupdata.DataType;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandStyle;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PositionAndRotation;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PreviewAttrProvider;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.UGeoLandDataDefinition;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.plugin.ExtraChartTypeClassManagerProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.List;
import java.util.Set;

/**
 * Unchecked casts are suppressed for this scene model. It implements XMLable for persistence and
 * PreviewAttrProvider for the preview JSON built in completeAttributeConfig.
 */
@SuppressWarnings("unchecked")
public class UGeoLandScene implements XMLable, PreviewAttrProvider {

    public static final String XML_TAG = "UGeoLandScene";
    /**
     * Hyperlink parameter for a single area or point. Its label is localised, formulas reference
     * it as AREA_NAME, and it reads its value from the linkAreaName property.
     */
    public static final HyperLinkPara AREA_NAME = new HyperLinkPara() {
        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Area_Name");
        }

        @Override
        public String getFormulaContent() {
            return "AREA_NAME";
        }

        @Override
        public String[] getProps() {
            return new String[]{"linkAreaName"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };
    /**
     * Start-point parameter for line links. Formulas reference it as FROM_AREA_NAME and it is read
     * from the linkFromAreaName property.
     */
    public static final HyperLinkPara FROM_AREA_NAME = new HyperLinkPara() {
        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Start_Point");
        }

        @Override
        public String getFormulaContent() {
            return "FROM_AREA_NAME";
        }

        @Override
        public String[] getProps() {
            return new String[]{"linkFromAreaName"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };
    /**
     * End-point parameter for line links, paired with FROM_AREA_NAME in LINE_PARAS and read from
     * linkToAreaName.
     */
    public static final HyperLinkPara TO_AREA_NAME = new HyperLinkPara() {
        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_End_Point");
        }

        @Override
        public String getFormulaContent() {
            return "TO_AREA_NAME";
        }

        @Override
        public String[] getProps() {
            return new String[]{"linkToAreaName"};
        }

        public String getTagKeyWhenChartParaInFormula() {
            return getStringTagKey();
        }
    };

    /**
     * getHotHyperlink uses this key to look up drill links, and addLink writes drill links under
     * it, so both sides stay in step only while they share this constant.
     */
    private static final String DRILL_LINK_KEY = "drillLink";

    /**
     * Parameter set used by the point, area, cylinder and drill links in addLink. Only line links
     * use LINE_PARAS instead.
     */
    public static final HyperLinkPara[] PARAS = new HyperLinkPara[] {
            //圆柱和点一样
            AREA_NAME
    };
    /**
     * Line links expose two parameters, the start and end area names, instead of the single area
     * name.
     */
    public static final HyperLinkPara[] LINE_PARAS = new HyperLinkPara[] {
            FROM_AREA_NAME,
            TO_AREA_NAME
    };
    //地图模型链接
    private String geoUrl;
    //参数设置后 解析出来的url
    private String paramResultUrl;
    /**
     * Persisted as the simplifyModel attribute and sent to the front end as autoSimplify. It
     * defaults to true both here and in readXML.
     */
    private boolean autoSimplify = true;
    /**
     * Camera pose. It writes its own keys into the scene JSON and its own XML element.
     */
    private  PositionAndRotation cameraState = new PositionAndRotation();
    /**
     * Visual style. addLink reads the point graphic type from it, and the data definition receives
     * it when building data config.
     */
    private GeoLandStyle style = new GeoLandStyle();
    /**
     * Null when no data is bound. In that case addLocalAttributeConfig emits an empty markers
     * array, and all data-related delegations do nothing.
     */
    private UGeoLandDataDefinition dataDefinition;
    /**
     * Auto-rotation switch. The interval is only emitted when this is true and turnInterval is at
     * least 4.
     */
    private boolean openTurn = false;
    // 自动轮播间隔
    private double turnInterval = 6;
    // 自动轮播是否执行超链
    private boolean callLink = true;
    /**
     * Auto-refresh setting. The constructor turns it off with a number of 60, and
     * addAttributeConfig multiplies the number by 1000 for refreshTime.
     */
    private AutoCustomNumber monitorRefresh = new AutoCustomNumber();

    /**
     * Hyperlink groups, one per data kind. A null group means no links of that kind; writeHyper
     * skips it and addLink emits nothing for it.
     */
    private NameJavaScriptGroup pointHyperlinkGroup;
    private NameJavaScriptGroup lineHyperlinkGroup;
    private NameJavaScriptGroup cylinderHyperlinkGroup;
    private NameJavaScriptGroup areaHyperlinkGroup;
    private NameJavaScriptGroup drillHyperlinkGroup;

    /**
     * Starts with auto-refresh off at 60 and the map URL set to the chart's default GeoJSON URL.
     * readXML later overwrites the URL with the stored geourl attribute, or with "" when that
     * attribute is absent.
     */
    public UGeoLandScene() {
        this.monitorRefresh.setAuto(false);
        this.monitorRefresh.setNumber(60);
        this.setGeoUrl(ChartGEOJSONHelper.getDefaultJSONURL());
    }


    public GeoLandStyle getStyle() {
        return style;
    }

    public void setStyle(GeoLandStyle style) {
        this.style = style;
    }

    public String getGeoUrl() {
        return this.geoUrl;
    }

    /**
     * Returns the URL computed by dealFormula when there is one, otherwise the configured geoUrl.
     * For example, after a parameter resolves, the resolved path is returned; for a plain URL
     * dealFormula clears paramResultUrl, so geoUrl is returned.
     */
    public String getGeoUrlCareParam() {
        return StringUtils.isEmpty(this.paramResultUrl) ? this.getGeoUrl() : this.paramResultUrl;
    }

    public void setGeoUrl(String geoUrl) {
        this.geoUrl = geoUrl;
    }

    public boolean isAutoSimplify() {
        return autoSimplify;
    }

    public void setAutoSimplify(boolean autoSimplify) {
        this.autoSimplify = autoSimplify;
    }

    public PositionAndRotation getCameraState() {
        return cameraState;
    }

    public void setCameraState(PositionAndRotation cameraState) {
        this.cameraState = cameraState;
    }

    public UGeoLandDataDefinition getDataDefinition() {
        return dataDefinition;
    }

    public void setDataDefinition(UGeoLandDataDefinition dataDefinition) {
        this.dataDefinition = dataDefinition;
    }

    public double getTurnInterval() {
        return turnInterval;
    }

    public void setTurnInterval(double turnInterval) {
        this.turnInterval = turnInterval;
    }

    public boolean isCallLink() {
        return callLink;
    }

    public void setCallLink(boolean callLink) {
        this.callLink = callLink;
    }

    public boolean isOpenTurn() {
        return openTurn;
    }

    public void setOpenTurn(boolean openTurn) {
        this.openTurn = openTurn;
    }

    public AutoCustomNumber getMonitorRefresh() {
        return monitorRefresh;
    }

    public void setMonitorRefresh(AutoCustomNumber monitorRefresh) {
        this.monitorRefresh = monitorRefresh;
    }

    public NameJavaScriptGroup getPointHyperlinkGroup() {
        return pointHyperlinkGroup;
    }

    public void setPointHyperlinkGroup(NameJavaScriptGroup pointHyperlinkGroup) {
        this.pointHyperlinkGroup = pointHyperlinkGroup;
    }

    public NameJavaScriptGroup getLineHyperlinkGroup() {
        return lineHyperlinkGroup;
    }

    public void setLineHyperlinkGroup(NameJavaScriptGroup lineHyperlinkGroup) {
        this.lineHyperlinkGroup = lineHyperlinkGroup;
    }

    public NameJavaScriptGroup getCylinderHyperlinkGroup() {
        return cylinderHyperlinkGroup;
    }

    public void setCylinderHyperlinkGroup(NameJavaScriptGroup cylinderHyperlinkGroup) {
        this.cylinderHyperlinkGroup = cylinderHyperlinkGroup;
    }

    public NameJavaScriptGroup getAreaHyperlinkGroup() {
        return areaHyperlinkGroup;
    }

    public void setAreaHyperlinkGroup(NameJavaScriptGroup areaHyperlinkGroup) {
        this.areaHyperlinkGroup = areaHyperlinkGroup;
    }

    public NameJavaScriptGroup getDrillHyperlinkGroup() {
        return drillHyperlinkGroup;
    }

    public void setDrillHyperlinkGroup(NameJavaScriptGroup drillHyperlinkGroup) {
        this.drillHyperlinkGroup = drillHyperlinkGroup;
    }

    /**
     * Maps a link key to its group. The drill key is checked first because it is not a DataType.
     * Area, line and cylinder keys map to their own groups, and any other key falls back to the
     * point group, matching the point-type key that addLink writes point links under.
     */
    public NameJavaScriptGroup getHotHyperlink(String linkKey) {
        if(DRILL_LINK_KEY.equals(linkKey)){
            return getDrillHyperlinkGroup();
        }
        DataType dataType = DataType.parse(linkKey);
        if(UGeoLandDataDefinition.AREA_DATA.equals(dataType)){
            return getAreaHyperlinkGroup();
        }
        if(UGeoLandDataDefinition.LINE_DATA.equals(dataType)){
            return getLineHyperlinkGroup();
        }
        if(UGeoLandDataDefinition.CYLINDER_DATA.equals(dataType)){
            return getCylinderHyperlinkGroup();
        }
        return getPointHyperlinkGroup();
    }

    /**
     * 获取实际的父地图路径
     * @return 相对路径
     */
    private String getParentUrlCareParam(){
        String parentUrl = getGeoUrl();
        if(StringUtils.isEmpty(parentUrl)) {
            return "";
        }
        // Drops the last path segment, so "a/b/c.json" becomes "a/b", which is treated as the
        // parent map path.
        parentUrl =  parentUrl.substring(0, parentUrl.lastIndexOf("/"));
        //仅仅父地图才剔除控制点
        parentUrl = GEOJSONUtils.getJSONURLExcludeAreaPoint(parentUrl);
        // The parent path is returned only when a GeoJSON is registered under it; otherwise the
        // front end gets "" for parentGeoUrl.
        if(GEOJSONHelper.getInstance().getGeoJSON(parentUrl) != null) {
            return parentUrl;
        }
        return "";
    }

    /**
     * Writes the scene's own keys into jo and returns the same object. Shared by
     * addAttributeConfig and completeAttributeConfig, so both emit identical base config.
     */
    private JSONObject addLocalAttributeConfig(JSONObject jo) {

        // 地图
        String geoUrl = this.getGeoUrlCareParam();
        jo.put("geoUrl", geoUrl);
        jo.put("parentGeoUrl", this.getParentUrlCareParam());
        //模型简化
        jo.put("autoSimplify", isAutoSimplify());
        this.getCameraState().addAttributeConfig(jo);
        this.getStyle().addAttributeConfig(jo);
        // Without a data definition an empty markers array is still written, so the front end
        // always finds a markers key.
        if (this.getDataDefinition() != null) {
            // point、line、model
            this.getDataDefinition().addDataConfig(geoUrl, this.getStyle(), jo);
        } else {
            // 设置一个空的markers
            jo.put("markers", new JSONArray());
        }
        return jo;
    }

    /**
     * Builds the full runtime config. The local attributes go in first, then plugin overrides,
     * then the refresh and rotation timings. The plugin config runs after the local config, so it
     * can replace any key already written. repeatIndex is passed through only to the plugin
     * provider.
     */
    public JSONObject addAttributeConfig(JSONObject jo, ChartWebParaProvider chartWebParaProvider, int repeatIndex) {
        addLocalAttributeConfig(jo);

        //插件提供的自定义配置
        AbstractExtraClassManager pluginProvider =  (AbstractExtraClassManager) StableFactory.getMarkedObject(ExtraChartTypeClassManagerProvider.XML_TAG, AbstractExtraClassManager.class);
        if(pluginProvider != null) {
            CustomConfigProvider customConfigProvider = (CustomConfigProvider) pluginProvider.getSingle("U3DCustomConfigProvider");
            if(customConfigProvider != null) {
                customConfigProvider.putCustomConfig(chartWebParaProvider, repeatIndex, jo);
            }
        }



        // 自动刷新，多长时间刷新一次
        if (this.getMonitorRefresh().isAuto()) {
            // Converted with a factor of 1000; the default number 60 becomes 60000.
            jo.put("refreshTime", this.getMonitorRefresh().getNumber() * 1000);
        }
        // 自动轮播间隔
        if (turnInterval >= 4 && isOpenTurn()) {
            jo.put("interval", turnInterval * 1000);
            jo.put("intervalCallLink", isCallLink());
        }
        return jo;
    }

    /**
     * 添加超链
     *
     * @param jo 配置
     */
    public void addLink(JSONObject jo) {
        if (getPointHyperlinkGroup() != null) {
            ToHyperlinkJSONHelper.addJSON(null, getStyle().getPointGraphic().getPointType().getStringType(),
                    jo, getPointHyperlinkGroup(), PARAS);
        }
        if (getLineHyperlinkGroup() != null) {
            ToHyperlinkJSONHelper.addJSON(null, UGeoLandDataDefinition.LINE_DATA.getXMLKey(), jo,
                    getLineHyperlinkGroup(), LINE_PARAS);
        }
        if (getAreaHyperlinkGroup() != null) {
            ToHyperlinkJSONHelper.addJSON(null, UGeoLandDataDefinition.AREA_DATA.getXMLKey(), jo,
                    getAreaHyperlinkGroup(), PARAS);
        }
        if (getCylinderHyperlinkGroup() != null) {
            // Cylinders reuse the single-area parameter set, as the PARAS comment states.
            ToHyperlinkJSONHelper.addJSON(null, UGeoLandDataDefinition.CYLINDER_DATA.getXMLKey(), jo,
                    getCylinderHyperlinkGroup(), PARAS);
        }
        if(getDrillHyperlinkGroup() != null){
            ToHyperlinkJSONHelper.addJSON(null, DRILL_LINK_KEY, jo,getDrillHyperlinkGroup(), PARAS);
        }
    }

    /**
     * Must run before the config builders. It lets the data definition resolve its formulas, then
     * resolves a parameterised map URL into paramResultUrl, which getGeoUrlCareParam and therefore
     * geoUrl and the markers depend on.
     */
    public void dealFormula(FormulaProcessor formulaProcessor) {
        //数据提前处理好
        if(this.getDataDefinition() != null) {
            this.getDataDefinition().dealFormula(formulaProcessor);
        }
        //处理url公式时
        String url = this.getGeoUrl();
        // For a parameter URL, the name found after the parameter map-type path is evaluated as
        // the formula "$name". The joined parameter-type/name segment of the URL is then replaced
        // by the result's string form, and the JSON file name is completed.
        if(CompatibleGEOJSONHelper.isParamURL(url)) {
            String presentName = ChartGEOJSONHelper.getPresentNameWithPath(url);
            BaseFormula baseFormula = createParamFormula(presentName);
            //根据公式算出结果
            formulaProcessor.dealWith(baseFormula);
            //算出结果后的url
            this.paramResultUrl = url.replace(StableUtils.pathJoin(new String[]{MapDataType.PARAM.getStringType(), presentName}), Utils.objectToString(baseFormula.getResult()));
            this.paramResultUrl = CompatibleGEOJSONHelper.completeJSONName(this.paramResultUrl);
        }
        else {
            // Cleared for non-parameter URLs, so a result from an earlier evaluation is not reused
            // after the URL changes.
            this.paramResultUrl = StringUtils.EMPTY;
        }

    }

    /**
     * Builds a parameter-reference formula by prefixing the name with "$"; for example, "city"
     * becomes "$city".
     */
    private BaseFormula createParamFormula(String param) {
        return BaseFormula.createFormulaBuilder().build("$" + param);
    }

    //计算数据
    public void executeData(ChartWebParaProvider chartWebParaProvider) {
        if (this.getDataDefinition() != null) {
            this.getDataDefinition().execute(chartWebParaProvider.getCalculator(),
                    chartWebParaProvider);
        }
    }

    /**
     * Collects the dataset names used by the data definition into the caller's set. Nothing is
     * added when no data is bound.
     */
    public void addDataSetNames(Set<String> dataSetNameSet) {
        if (this.getDataDefinition() != null) {
            this.getDataDefinition().addDataSetNames(dataSetNameSet);
        }
    }

    /**
     * Passes a dataset rename to the data definition so its references follow the new name.
     */
    public void renameTableData(String oldName, String newName) {
        if (this.getDataDefinition() != null) {
            this.getDataDefinition().renameTableData(oldName, newName);
        }
    }

    /**
     * Called by the reader for each child element and once for the element's attributes. Child
     * tags are dispatched by name, unknown tags are ignored, and attributes fall back to defaults
     * when absent.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            switch (tag) {
                case "GeoLandStyle":
                    this.setStyle((GeoLandStyle) reader.readXMLObject(new GeoLandStyle()));
                    break;
                case "GroupDataDefinition":
                    this.setDataDefinition((UGeoLandDataDefinition) reader.readXMLObject(new UGeoLandDataDefinition()));
                    break;
                case "PositionAndRotation":
                    this.setCameraState((PositionAndRotation) reader.readXMLObject(new PositionAndRotation()));
                    break;
                case "pointhyper":
                    // Each hyperlink wrapper tag holds one nested group; only a
                    // NameJavaScriptGroup child is read, and any other child inside the wrapper is
                    // ignored.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.getTagName().equals("NameJavaScriptGroup")) {
                                UGeoLandScene.this.setPointHyperlinkGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
                            }
                        }
                    });
                    break;
                case "linehyper":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.getTagName().equals("NameJavaScriptGroup")) {
                                UGeoLandScene.this.setLineHyperlinkGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
                            }
                        }
                    });
                    break;
                case "cylinderhyper":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.getTagName().equals("NameJavaScriptGroup")) {
                                UGeoLandScene.this.setCylinderHyperlinkGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
                            }
                        }
                    });
                    break;
                case "areahyper":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.getTagName().equals("NameJavaScriptGroup")) {
                                UGeoLandScene.this.setAreaHyperlinkGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
                            }
                        }
                    });
                    break;
                case "drillhyper":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.getTagName().equals("NameJavaScriptGroup")) {
                                UGeoLandScene.this.setDrillHyperlinkGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
                            }
                        }
                    });
                    break;
                default:break;
            }
        } else if (reader.isAttr()) {
            // The URL falls back to "" here, not to the constructor's default URL.
            // completeAttributeConfig returns early without geometry when it is empty.
            this.setGeoUrl(reader.getAttrAsString("geourl", ""));
            this.setAutoSimplify(reader.getAttrAsBoolean("simplifyModel", true));
            this.setTurnInterval(reader.getAttrAsDouble("turnInterval", 6));
            this.setCallLink(reader.getAttrAsBoolean("callLink", true));
            // When the attribute is absent, openTurn defaults to true, while turnInterval defaults
            // to 6 and callLink to true.
            this.setOpenTurn(reader.getAttrAsBoolean("openTurn", true));
            // The refresh setting reads its own attributes from this same element, so its
            // attribute names share one namespace with the ones above.
            this.getMonitorRefresh().readXML(reader);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(UGeoLandScene.XML_TAG)
                .attr("geourl", getGeoUrl())
                // 模型简化
                .attr("simplifyModel", isAutoSimplify())
                // 自动轮播间隔
                .attr("turnInterval", getTurnInterval())
                .attr("callLink", isCallLink())
                .attr("openTurn", isOpenTurn());

        // The refresh setting adds its own content here, inside this element.
        this.getMonitorRefresh().writeXML(writer);

        if (this.getDataDefinition() != null) {
            this.getDataDefinition().writeXML(writer);
        }
        if (this.getStyle() != null) {
            this.getStyle().writeXML(writer);
        }
        this.getCameraState().writeXML(writer);
        writeHyper(getPointHyperlinkGroup(), "pointhyper", writer);
        writeHyper(getLineHyperlinkGroup(), "linehyper", writer);
        writeHyper(getCylinderHyperlinkGroup(), "cylinderhyper", writer);
        writeHyper(getAreaHyperlinkGroup(), "areahyper", writer);
        writeHyper(getDrillHyperlinkGroup(), "drillhyper", writer);
        writer.end();
    }

    /**
     * Writes the wrapper tag only for a non-null group, so readXML sees either no wrapper or a
     * wrapper holding one group.
     */
    private void writeHyper(NameJavaScriptGroup nameJavaScriptGroup, String s, XMLPrintWriter writer) {
        if (nameJavaScriptGroup != null) {
            writer.startTAG(s);
            nameJavaScriptGroup.writeXML(writer);
            writer.end();
        }
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                this.getGeoUrl(),
                this.isAutoSimplify(),
                this.getDataDefinition(),
                this.getStyle(),
                this.getPointHyperlinkGroup(),
                this.getLineHyperlinkGroup(),
                this.getCylinderHyperlinkGroup(),
                this.getAreaHyperlinkGroup(),
                this.getTurnInterval(),
                this.isCallLink(),
                this.isOpenTurn(),
                this.getMonitorRefresh(),
                this.getCameraState(),
                this.getDrillHyperlinkGroup()

        );
    }

    @Override
    public boolean equals(Object obj) {
        // Two scenes are equal only when all persisted settings, including the five link groups,
        // match. Null members compare through AssistUtils.
        return obj instanceof UGeoLandScene &&
                AssistUtils.equals(this.getCameraState(), ((UGeoLandScene) obj).getCameraState()) &&
                AssistUtils.equals(this.getMonitorRefresh(), ((UGeoLandScene) obj).getMonitorRefresh()) &&
                AssistUtils.equals(this.getDataDefinition(), ((UGeoLandScene) obj).getDataDefinition()) &&
                AssistUtils.equals(this.getGeoUrl(), ((UGeoLandScene) obj).getGeoUrl()) &&
                AssistUtils.equals(this.isAutoSimplify(), ((UGeoLandScene) obj).isAutoSimplify()) &&
                AssistUtils.equals(this.getStyle(), ((UGeoLandScene) obj).getStyle()) &&
                AssistUtils.equals(this.getTurnInterval(), ((UGeoLandScene) obj).getTurnInterval()) &&
                AssistUtils.equals(this.isCallLink(), ((UGeoLandScene) obj).isCallLink()) &&
                AssistUtils.equals(this.isOpenTurn(), ((UGeoLandScene) obj).isOpenTurn()) &&
                AssistUtils.equals(this.getPointHyperlinkGroup(), ((UGeoLandScene) obj).getPointHyperlinkGroup()) &&
                AssistUtils.equals(this.getLineHyperlinkGroup(), ((UGeoLandScene) obj).getLineHyperlinkGroup()) &&
                AssistUtils.equals(this.getCylinderHyperlinkGroup(), ((UGeoLandScene) obj).getCylinderHyperlinkGroup()) &&
                AssistUtils.equals(this.getAreaHyperlinkGroup(), ((UGeoLandScene) obj).getAreaHyperlinkGroup())&&
                AssistUtils.equals(this.getDrillHyperlinkGroup(), ((UGeoLandScene) obj).getDrillHyperlinkGroup());
    }

    @Override
    public UGeoLandScene clone() throws CloneNotSupportedException {
        UGeoLandScene scene = (UGeoLandScene) super.clone();

        if (this.getDataDefinition() != null) {
            scene.setDataDefinition((UGeoLandDataDefinition) this.getDataDefinition().clone());
        }
        scene.setGeoUrl(this.getGeoUrl());
        scene.setAutoSimplify(this.isAutoSimplify());
        scene.setStyle(this.getStyle().clone());
        scene.setTurnInterval(this.getTurnInterval());
        scene.setCallLink(this.isCallLink());
        scene.setOpenTurn(this.isOpenTurn());
        scene.setMonitorRefresh(this.getMonitorRefresh().clone());
        scene.setCameraState(this.getCameraState().clone());

        if (this.getPointHyperlinkGroup() != null) {
            scene.setPointHyperlinkGroup((NameJavaScriptGroup) this.getPointHyperlinkGroup().clone());
        }
        if (this.getLineHyperlinkGroup() != null) {
            scene.setLineHyperlinkGroup((NameJavaScriptGroup) this.getLineHyperlinkGroup().clone());
        }
        if (this.getCylinderHyperlinkGroup() != null) {
            scene.setCylinderHyperlinkGroup((NameJavaScriptGroup) this.getCylinderHyperlinkGroup().clone());
        }
        if (this.getAreaHyperlinkGroup() != null) {
            scene.setAreaHyperlinkGroup((NameJavaScriptGroup) this.getAreaHyperlinkGroup().clone());
        }
        if(this.getDrillHyperlinkGroup() != null){
            scene.setDrillHyperlinkGroup((NameJavaScriptGroup) this.getDrillHyperlinkGroup().clone());
        }
        return scene;
    }

    /**
     * Prefers the 3D variant of a map URL when a GeoJSON is registered under it, and otherwise
     * returns the URL unchanged.
     */
    private String check3D(String geoUrl) {
        String geoURLWith3D = BigScreenUtils.getJSONURLWith3D(geoUrl);
        return GEOJSONHelper.getInstance().getGeoJSON(geoURLWith3D) == null ? geoUrl : geoURLWith3D;
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene scene, Object obj) {
        //使用前数据更新下
        if(this.getDataDefinition() != null) {
            this.getDataDefinition().beforeView();
        }

        JSONObject jsonObject = addLocalAttributeConfig(new JSONObject());
        if(StringUtils.isEmpty(this.getGeoUrl())) {
            return jsonObject;
        }
        // 有带3D的json时优先采用
        JSONMapper jsonMapper = GEOJSONHelper.getInstance().getGeoJSON(check3D(getGeoUrlCareParam()));
        // currentGeo and parentGeo are written only when a GeoJSON is found, so either key can be
        // missing from the result.
        if (jsonMapper != null) {
            jsonObject.put("currentGeo", jsonMapper.toStringWithOutImage());
        }
        JSONMapper parent = GEOJSONHelper.getInstance().getGeoJSON(check3D(getParentUrlCareParam()));
        if (parent != null) {
            jsonObject.put("parentGeo", parent.toStringWithOutImage());
        }
        return jsonObject;

    }

    /**
     * 数据替换
     *
     * @param replacementList 替换实体列表
     */
    public void replaceTableData(List<TableReplacementEntity> replacementList) {
        if (this.getDataDefinition() != null) {
            this.setDataDefinition((UGeoLandDataDefinition) this.getDataDefinition().createDefinition4Replace(replacementList));
        }
    }
}
