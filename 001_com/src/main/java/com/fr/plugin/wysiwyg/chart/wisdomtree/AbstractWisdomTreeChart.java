/*
 * Base for wisdom tree charts: turns a WisdomTreeGraphic style object and the node name/content
 * data into the JSON config sent to the front end. Subclasses supply only a type name, a
 * flow-light delay and a default main color, and the type name is spliced into every video file
 * name. createAttributeConfig starts from the parent's config and then adds data, timing, colors,
 * video, bubble, text styles, links and background, in that order. The graphic is written and read
 * as a child XML node after the parent's own content, and it is deep-copied on clone.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EnableMetrics
public abstract class AbstractWisdomTreeChart extends AbstractECharts {
    private WisdomTreeGraphic graphic;

    /**
     * Calls the subclass's getDefaultMainColor during construction, before the subclass's own
     * fields are initialized, so implementations must not depend on instance fields.
     */
    public AbstractWisdomTreeChart() {
        super();
        // Label entries for index 0 (title) and index 1 (content), both with no format;
        // getTextConfig reads them back by these indices.
        Map<Integer, String> format = new HashMap<Integer, String>();
        format.put(0, null);
        format.put(1, null);
        List<ETooltipItem> selectedLabelItems = BigScreenDefaultConfigHelper.getETooltipItemList(hyperLinkParas().length, format);
        this.graphic = new WisdomTreeGraphic();
        graphic.setLabels(selectedLabelItems);
        graphic.setMainColor(getDefaultMainColor());
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent reads its own tags first; the graphic is replaced only by a WisdomTreeGraphic
        // child node.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "WisdomTreeGraphic")) {
                setGraphic((WisdomTreeGraphic) reader.readXMLObject(new WisdomTreeGraphic()));
            }
        }
    }

    @Override
    public AbstractWisdomTreeChart clone() throws CloneNotSupportedException {
        AbstractWisdomTreeChart chart = (AbstractWisdomTreeChart) super.clone();
        if (null != graphic) {
            // Deep copy, so style edits on the clone do not reach this chart's graphic.
            chart.setGraphic(this.graphic.clone());
        }
        return chart;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getGraphic());
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof AbstractWisdomTreeChart
                && AssistUtils.equals(getGraphic(), ((AbstractWisdomTreeChart) obj).getGraphic());
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // Written after the parent's content, matching the order in readXML.
        if (getGraphic() != null) {
            getGraphic().writeXML(writer);
        }
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject op = super.createAttributeConfig(chartWebPara);
        //数据
        WisdomTreeColumnFieldCollection dataConfig = (WisdomTreeColumnFieldCollection) this.getFieldCollection(WisdomTreeColumnFieldCollection.class);
        dataConfig = (dataConfig == null) ? new WisdomTreeColumnFieldCollection() : dataConfig;
        // When no collection of this type is set, an empty one is used, so addChartData always
        // gets a collection. For duration, the carousel interval is multiplied by 1000 (5 becomes
        // 5000), and -1 is sent when the carousel is off.
        op.put("data", addChartData(dataConfig));
        //动画时长
        op.put("duration", this.graphic.isCarouselEnabled() ? this.graphic.getCarouselInterval() * 1000 : -1);
        //主题色
        op.put("mainColor", ToJSONUtils.getStringColor(this.graphic.getMainColor()));
        op.put("type", getType());
        //链接
        op.put("hyperLinkEnabled", this.graphic.isHyperLinkEnabled());

        // The local helpers each add their own top-level keys: video, bubble, and title with
        // content.
        addVideoSetting(op);
        addBubbleSetting(op);
        addTextStyle(op);
        addAutoLinkJSON(op, chartWebPara);
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), op, chartWebPara);
        return op;
    }

    private void addBubbleSetting(JSONObject op) {
        // For the electron type the bubble file is bubble-electron.webm, requested without the
        // content-length flag, unlike the tree videos.
        String bubbleVideoFile = String.format("bubble-%s", getType());
        JSONObject bubble = JSONObject.create();
        bubble.put("url", getVideoUrl(bubbleVideoFile, false));
        bubble.put("color", ToJSONUtils.getStringColor(this.graphic.getBubbleColor()));
        bubble.put("hoverColor", ToJSONUtils.getStringColor(this.graphic.getBubbleHighlight()));
        // A null size is sent when the bubble size is automatic.
        bubble.put("size", this.graphic.getSize().isAuto() ? null : this.graphic.getSize().getNumber());
        op.put("bubble", bubble);
    }

    private void addVideoSetting(JSONObject op) {
        JSONObject video = JSONObject.create();
        String type = getType();
        // All four variants share the type prefix; for electron the base file becomes
        // electron-tree.webm&needContentLength=true, and the others add -light, -gear or
        // -gear-light.
        String BaseUrl = String.format("%s-tree", type);
        String flowLightUrl = String.format("%s-tree-light", type);
        String gearUrl = String.format("%s-tree-gear", type);
        String wholeUrl = String.format("%s-tree-gear-light", type);
        video.put("url", this.getVideoUrl(BaseUrl, true));
        video.put("flowLightUrl", this.getVideoUrl(flowLightUrl, true));
        video.put("gearUrl", this.getVideoUrl(gearUrl, true));
        video.put("wholeUrl", this.getVideoUrl(wholeUrl, true));
        video.put("loopStart", 4);
        video.put("flowLightEnabled", graphic.isFlowLightEffect());
        video.put("gearEnabled", graphic.isGearEffect());
        // The delay comes from the subclass, 4 for the electron type.
        video.put("flowLightDelay", getFlowLightDelay());
        op.put("video", video);
    }

    private void addTextStyle(JSONObject op) {
        // The title uses label 0 with the title font, and the content uses label 1 with the
        // content font.
        JSONObject title = this.getTextConfig(0)
                .put("style", getFontStyle(this.graphic.getTitleFont()));
        JSONObject content = this.getTextConfig(1)
                .put("style", getFontStyle(this.graphic.getContentFont()));
        op.put("title", title);
        op.put("content", content);
    }

    private JSONObject getTextConfig(int labelIndex) {
        List<ETooltipItem> labels = graphic.getLabels();
        JSONObject textConfig = JSONObject.create();
        textConfig.put("enabled", true);
        // With no label at this index, the text stays enabled and gets no format key.
        if (labelIndex >= labels.size()) {
            return textConfig;
        }
        ETooltipItem item = labels.get(labelIndex);
        textConfig.put("enabled", item.isEnable())
                .put("format", ChartBaseUtils.format2JS(item.getFormat()));
        return textConfig;
    }

    private static JSONObject getFontStyle(FRFont font) {
        JSONObject fontStyle = null;
        try {
            // On a JSON error the message is logged and null is returned, so the style key can end
            // up null.
            fontStyle = ExtendedHelper.getCSSFontJSONWithPX(font);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return fontStyle;
    }

    private JSONArray addChartData(WisdomTreeColumnFieldCollection dataConfig) {
        JSONArray data = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // The row count follows the node-name column. Rows with an empty name are skipped, and the
        // content is taken at the same index, so names [A, "", C] yield elements for rows 0 and 2.
        int len = dataConfig.getNodeName().getValues().size();
        List<Object> nameList = dataConfig.getNodeName().getValues();
        List<Object> valueList = dataConfig.getNodeContent().getValues();
        for (int i = 0; i < len; i++) {
            String nodeName = Utils.objectToString(nameList.get(i));
            if (StringUtils.isNotEmpty(nodeName)) {
                JSONObject element = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
                element.put("title", nodeName)
                        .put("content", BigScreenJSONHelper.getStringData(valueList, i));
                data.put(element);
            }
        }
        return data;
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.wisdomtree.preview", text = "preview wisdom tree chart", source = Original.PLUGIN)
    protected void recordPreview() {
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        // The length of this CATALOG array sets how many label items the constructor creates.
        return HyperlinkParaFactory.CATALOG;
    }

    public WisdomTreeGraphic getGraphic() {
        return graphic;
    }

    public void setGraphic(WisdomTreeGraphic graphic) {
        this.graphic = graphic;
    }

    protected abstract String getType();

    protected abstract int getFlowLightDelay();

    protected abstract Color getDefaultMainColor();

    private String getVideoUrl(String file, boolean needRange) {
        // Example: file electron-tree with needRange gives
        // electron-tree.webm&needContentLength=true before BigScreenJSONHelper completes the URL.
        return BigScreenJSONHelper.completeVideoUrlWithFileName(String.format("%s%s%s", file, ".webm", needRange ? "&needContentLength=true" : ""));
    }

}
