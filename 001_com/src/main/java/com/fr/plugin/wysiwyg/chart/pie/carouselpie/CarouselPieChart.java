/*
 * Builds the front-end JSON for a pie chart whose slices are shown in turn, and keeps its two
 * style objects in sync with cloning, equality and XML. createAttributeConfig is the main path. It
 * adds the title, ring geometry, borders and carousel interval, then the legend and data. It then
 * adds colours sized to the data, auto-link, labels, slice borders and a nested background object.
 * Data rows are merged by series name before they are sent. The graphic and legend objects are
 * deep-copied in clone, compared in equals and hashCode, and written as child XML nodes after the
 * parent's.
 */
package com.fr.plugin.wysiwyg.chart.pie.carouselpie;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.StringFormula;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.Inter;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.PositionAttr;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnToJSONHelper;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播饼图
 */
@EnableMetrics
public class CarouselPieChart extends AbstractECharts {
    public static final String ICON_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/icon/typeIconCarouselPie.png";

    /**
     * Style settings for the slices, labels, borders and carousel timing; clone and writeXML skip
     * it when null.
     */
    private CarouselPieGraphic graphic = new CarouselPieGraphic();

    /**
     * Legend settings turned into JSON by addLegend.
     */
    private CarouselPieLegend legend = new CarouselPieLegend();

    public CarouselPieChart() {
        ETitle eTitle = new ETitle();
        // The default title text comes from the localisation key, in 16-point white.
        eTitle.setTitleFormula(new StringFormula(Inter.getLocText("FR-Plugin_Server_Chart_Title")));
        eTitle.setTextStyle(FRFont.getInstance("Microsoft YaHei", 0, 16.0f, Color.WHITE));
        this.setETitle(eTitle);
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject op = super.createAttributeConfig(chartWebPara);
        this.getETitle().addArcColumnTitleJSON(op, (ChartWebPara) chartWebPara);
        op.put("labelPosition", graphic.getLabelPosition().getString());
        // The inner radius is kept as a percentage and sent as a fraction: 60 becomes 0.6.
        op.put("innerRadius", graphic.getInnerRadius() / 100.0);

        // When the radius is auto, no "radius" key is sent at all.
        if (!graphic.getRadius().isAuto()) {
            op.put("radius", graphic.getRadius().getNumber());
        }

        op.put("borderWidth", graphic.getBackgroundBorder().getBorderStyle());
        op.put("borderColor", StableUtils.javaColor2JSColorWithAlpha(graphic.getBackgroundBorder().getBorderColor()));
        op.put("borderRadius", graphic.getBackgroundBorder().getRoundRadius());
        // The carousel interval is scaled by 1000, so 3 is sent as 3000.
        op.put("carouselInterval", graphic.getCarouselInterval() * 1000);

        op.put("legend", addLegend(getLegend()));

        JSONArray data = addJSONData();
        // This counts the merged series entries and is 0 when no value parsed, so the colour list
        // is sized to exactly the slices sent.
        int seriesCount = data.length();
        op.put("data", data);
        op.put("colors", ShapeColumnToJSONHelper.addColors(graphic.getColorInfoAttr(), seriesCount));

        addAutoLinkJSON(op, chartWebPara);
        addLabels(op);
        addGraphic(op);

        // Unlike the other keys, the background goes into its own nested object under
        // "background".
        JSONObject background = JSONObject.create();
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), background, chartWebPara);
        op.put("background", background);

        return op;
    }

    private JSONArray addJSONData() {
        // 将数据中的系列列和值列分别放入「seriesData」和「valueData」中
        ColumnFieldCollectionWithSeriesValue dataConfig = (ColumnFieldCollectionWithSeriesValue) getFieldCollection(ColumnFieldCollectionWithSeriesValue.class);
        // Maps each series name to its current slot in valueData, so repeated names can update an
        // earlier slot.
        Map<String, Integer> indexMap = new HashMap<String, Integer>();
        List<String> seriesData = new ArrayList<String>();
        List<Object> valueData = new ArrayList<Object>();
        boolean hasValidData = false;
        if (dataConfig != null) {
            SeriesValueField seriesValueField = dataConfig.getSeriesValueCorrelationDefinition().getResultSeriesValue();
            List<Object> seriesNameList = seriesValueField.getSeries().getValues();
            List<Object> valueList = seriesValueField.getValue().getValues();
            int size = seriesNameList.size();
            for (int i = 0; i < size; i++) {
                String seriesName = BigScreenJSONHelper.getStringData(seriesNameList, i);
                Number value = getParsedValue(valueList, i);
                if (value != null) {
                    hasValidData = true;
                }
                // Values that do not parse become "-" in the data, and they do not count as valid.
                Object finalValue = (value == null ? "-" : value.doubleValue());
                // Rows (A,1), (B,bad), (A,5), (A,bad) give [A:5, B:"-", A:"-"]. A repeated name
                // with a number overwrites its slot and keeps its position. A repeated name
                // without a number is appended, and the map then points to the new slot.
                if (indexMap.containsKey(seriesName) && value != null) {
                    valueData.set(indexMap.get(seriesName), finalValue);
                } else {
                    indexMap.put(seriesName, valueData.size());
                    seriesData.add(seriesName);
                    valueData.add(finalValue);
                }
            }
        }

        JSONArray data = JSONArray.create();
        // 没有有效数值时，不显示系列和数据
        if (!hasValidData) {
            return data;
        }

        int len = seriesData.size();
        for (int i = 0; i < len; i++) {
            JSONObject datum = JSONObject.create();
            datum.put("series", seriesData.get(i));
            datum.put("value", valueData.get(i));
            data.add(datum);
        }

        return data;
    }

    private void addGraphic(JSONObject op) {
        JSONObject graphicOp = JSONObject.create();
        graphicOp.put("borderColor", StableUtils.javaColor2JSColorWithAlpha(graphic.getGraphicBorder().getBorderColor()));
        graphicOp.put("borderWidth", graphic.getGraphicBorder().getBorderStyle());

        op.put("graphic", graphicOp);
    }

    private void addLabels(JSONObject op) {
        JSONArray labels = JSONArray.create();
        // The first three items are read by position as percentage, series and value, so the list
        // must hold at least three.
        List<ETooltipItem> items = graphic.getLabelItems().getItemList();
        Boolean autoLabelFont = graphic.getAutoLabelFont();
        // 标签
        addLabelItem(labels, items.get(0), "percentage", autoLabelFont ? null : graphic.getPercentFont());
        addLabelItem(labels, items.get(1), "series", autoLabelFont ? null : graphic.getSeriesFont());
        addLabelItem(labels, items.get(2), "value", autoLabelFont ? null : graphic.getValueFont());

        op.put("labels", labels);
    }

    private void addLabelItem(JSONArray labels, ETooltipItem item, String type, FRFont font) {
        // Disabled items are left out entirely, so the labels array holds zero to three entries.
        if (!item.isEnable()) {
            return;
        }
        JSONObject labelItem = JSONObject.create();
        labelItem.put("type", type).put("formatter", ChartBaseUtils.format2JS(item.getFormat()));
        if (font != null) {
            labelItem.put("style", BigScreenJSONHelper.getCSSFontJSONWithPX(font));
        }
        labels.add(labelItem);
    }

    private static Number getParsedValue(List<Object> valueList, int index) {
        // The cell is read as a string and parsed; the caller treats a null result as a missing
        // value.
        return Utils.string2Number(BigScreenJSONHelper.getStringData(valueList, index));
    }

    /**
     * add legend
     */
    public static JSONObject addLegend(CarouselPieLegend legend) {
        // The legend is always enabled; whether it shows is controlled only by "visible".
        JSONObject js = new JSONObject();

        js.put("enabled", true);
        js.put("visible", legend.isVisible());
        js.put("layout", legend.getLayout().getType());
        // Without dynamic chart support, the click, hover and pan handlers are replaced by empty
        // function strings.
        if (!ToJSONUtils.isSupportDynamicChart()) {
            js.put("click", "function(){}");
            js.put("hover", "function(){}");
            js.put("panStart", "function(){}");
        }

        GeneralInfo generalInfo = legend.getGeneralInfo();
        if (generalInfo.getBorderColor() != null) {
            js.put("borderColor", StableUtils.javaColor2JSColorWithAlpha(generalInfo.getBorderColor()));
        } else {
            // With no border colour set, a fully transparent border is sent.
            js.put("borderColor", "rgba(255,255,255,0)");
        }


        js.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(generalInfo.getBorderStyle()));
        js.put("borderRadius", generalInfo.getRoundRadius());


        Background background = generalInfo.getBackground();
        // Only colour and gradient backgrounds produce backgroundColor; any other type, or none,
        // leaves the key out.
        if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")) {
            js.put("backgroundColor", VanChartAttrHelper.getRGBAColorWithColorAndAlpha(((ColorBackground) background).getColor(), generalInfo.getAlpha()));
        } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {
            js.put("backgroundColor", VanChartAttrHelper.getGradientBackgroundJSON((GradientBackground) background, generalInfo.getAlpha()));
        }

        js.put("shadow", generalInfo.isShadow());

        PositionAttr positionAttr = legend.getPositionAttr();
        // A custom position floats the legend at percentage coordinates, so 10 and 20 become "10%"
        // and "20%". Align and size limits are then skipped.
        if (positionAttr.isCustomPosition()) {
            js.put("floating", positionAttr.isCustomPosition());
            js.put("x", positionAttr.getFloatPercentX() + "%");
            js.put("y", positionAttr.getFloatPercentY() + "%");
        } else {
            js.put("position", positionAttr.getAlign().getString());

            AutoCustomNumber display = legend.getDisplay();
            // Top and bottom positions limit height, and any other align limits width; a number of
            // 30 is sent as 0.3.
            if (display.isAuto()) {
                if (positionAttr.getAlign() == Align.TOP || positionAttr.getAlign() == Align.BOTTOM) {
                    js.put("maxHeight", display.getNumber() / 100.0);
                } else {
                    js.put("maxWidth", display.getNumber() / 100.0);
                }
            }

        }

        js.put("style", BigScreenJSONHelper.getCSSFontJSONWithPX(legend.getFont()));

        return js;
    }


    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        // Only the second and third entries of the carousel pie hyperlink parameters are offered.
        return new HyperLinkPara[]{HyperlinkParaFactory.CAROUSEL_PIE[1], HyperlinkParaFactory.CAROUSEL_PIE[2]};
    }

    @Override
    public CarouselPieChart clone() throws CloneNotSupportedException {
        // The graphic and legend are cloned as well, so editing the copy's styles leaves this
        // chart unchanged.
        CarouselPieChart chart = (CarouselPieChart) super.clone();
        if (null != this.graphic) {
            chart.setGraphic(this.graphic.clone());
        }
        if (null != this.legend) {
            chart.setLegend(this.legend.clone());
        }
        return chart;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getGraphic(), getLegend());
    }

    @Override
    public boolean equals(Object obj) {
        // Two charts are equal only if the parent fields, graphic and legend all match; hashCode
        // above uses the same graphic and legend.
        return super.equals(obj)
                && obj instanceof CarouselPieChart
                && AssistUtils.equals(getGraphic(), ((CarouselPieChart) obj).getGraphic())
                && AssistUtils.equals(getLegend(), ((CarouselPieChart) obj).getLegend());
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // For each child node, the two known tags replace the graphic or legend with freshly read
        // objects; other tags are left to the parent.
        if (reader.isChildNode()) {
            switch (reader.getTagName()) {
                case "CarouselPieGraphic":
                    this.setGraphic((CarouselPieGraphic) reader.readXMLObject(new CarouselPieGraphic()));
                    break;
                case "CarouselPieLegend":
                    this.setLegend((CarouselPieLegend) reader.readXMLObject(new CarouselPieLegend()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // The parent's XML comes first, then the graphic and legend nodes whose tag names readXML
        // matches.
        super.writeXML(writer);
        if (null != this.getGraphic()) {
            this.getGraphic().writeXML(writer);
        }
        if (null != this.getLegend()) {
            this.getLegend().writeXML(writer);
        }
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.CarouselPie.preview", text = "preview carousel pie chart", source = Original.PLUGIN)
    protected void recordPreview() {
    }

    public CarouselPieGraphic getGraphic() {
        return graphic;
    }

    public void setGraphic(CarouselPieGraphic graphic) {
        this.graphic = graphic;
    }

    public CarouselPieLegend getLegend() {
        return legend;
    }

    public void setLegend(CarouselPieLegend legend) {
        this.legend = legend;
    }

    @Override
    public String getID() {
        return SubChartType.CAROUSEL_PIE_CHART.getId();
    }
}
