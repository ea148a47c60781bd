/*
 * Turns the carousel bar chart's saved settings into the JSON options the browser-side chart
 * reads, and persists them as XML. createAttributeConfig starts from the parent's options and adds
 * the title, data rows from the field collection, the label list and the style values held in the
 * CarouselBarGraphic field. The graphic is the state this class owns beyond its parent, so clone,
 * equals, hashCode, readXML and writeXML each handle it after delegating to the parent.
 */
package com.fr.plugin.wysiwyg.chart.column.carouselbar;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chartx.data.field.ColumnField;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.StringFormula;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.type.SortType;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

/**
 * 轮播条形图
 */
@EnableMetrics
public class CarouselBarChart extends AbstractECharts {

    public final static String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/carouselBar.png";
    public final static String ICON_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/icon/typeIconCarouselBar.png";
    /**
     * Style settings. The constructor creates a default graphic, which is replaced when the XML
     * holds a graphic tag or when setGraphic is called. clone and writeXML both check it for null.
     */
    private CarouselBarGraphic graphic;

    /**
     * Defaults are a localized title in 16pt white Microsoft YaHei and a dark solid background
     * color.
     */
    public CarouselBarChart() {
        super();
        graphic = new CarouselBarGraphic();
        ETitle eTitle = new ETitle();
        eTitle.setTitleFormula(new StringFormula(Inter.getLocText("FR-Plugin_Server_Chart_Title")));
        eTitle.setTextStyle(FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 16F, Color.WHITE));
        setETitle(eTitle);
        setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject op = super.createAttributeConfig(chartWebPara);
        getETitle().addArcColumnTitleJSON(op, (ChartWebPara) chartWebPara);

        CarouselBarGraphic graphic = getGraphic();
        // Both addData and the sort line check this for null, so a chart without this collection
        // still yields an empty data array and ORDER sort.
        CarouselBarColumnFieldCollection dataConfig = (CarouselBarColumnFieldCollection) getFieldCollection(CarouselBarColumnFieldCollection.class);
        addData(op, dataConfig);
        addLabels(op, graphic);

        op.put("themeColor", ToJSONUtils.getStringColor(graphic.getMainColor()));
        // Sends null when size is auto and the number otherwise, so a custom size is
        // passed through this key.
        op.put("size", graphic.getSize().isAuto() ? null : graphic.getSize().getNumber());
        // Gap is stored as a whole-number percentage and sent as a fraction, so the default 20
        // becomes 0.2.
        op.put("rowGap", graphic.getGap() / 100D);
        op.put("carouselType", graphic.getPlayType().getType());
        // Interval is stored in seconds and sent in milliseconds, so the default 6 becomes 6000.
        op.put("carouselDelay", graphic.getCarouselInterval() * 1000);
        op.put("pageCount", graphic.getPageCount());
        // Without a field collection the sort falls back to ORDER, the same as the collection's
        // own default.
        op.put("sort", (dataConfig == null ? SortType.ORDER : dataConfig.getSort()).getSortType());

        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), getAlpha(), op, chartWebPara);
        return op;
    }

    /**
     * A labels array is always put, and it stays empty when labels are off. The items are read by
     * position, so when labels are on the item list must hold at least five entries.
     */
    private static void addLabels(JSONObject op, CarouselBarGraphic graphic) {
        JSONArray labels = JSONArray.create();
        op.put("labels", labels);

        if (!graphic.isUseLabel()) {
            return;
        }

        // Positions map to types as 0 index, 1 category, 2 value, 3 target and 4 progress, and
        // this order is also the order of the output entries.
        List<ETooltipItem> labelItems = graphic.getLabelItems().getItemList();
        // 启用的label
        addLabel(labels, labelItems.get(0), "index");
        addLabel(labels, labelItems.get(1), "category");
        addLabel(labels, labelItems.get(2), "value");
        addLabel(labels, labelItems.get(3), "target");
        addLabel(labels, labelItems.get(4), "progress");
    }

    /**
     * Null or disabled items are skipped, so only enabled labels reach the front end. The
     * graphic's constructor disables value and target. Each entry pairs the type with the item's
     * format converted to a JS formatter.
     */
    private static void addLabel(JSONArray labels, ETooltipItem item, String type) {
        if (item == null || !item.isEnable()) {
            return;
        }
        JSONObject object = JSONObject.create();
        object.put("type", type).put("formatter", ChartBaseUtils.format2JS(item.getFormat()));
        labels.add(object);
    }

    /**
     * Builds one row per category. A data array is always put, and it stays empty without a field
     * collection or when the category or value column has no values. The row count comes from the
     * category column, and value and target are fetched by that index through getParsedValue.
     */
    private static void addData(JSONObject op, CarouselBarColumnFieldCollection dataConfig) {
        JSONArray data = JSONArray.create();
        op.put("data", data);

        if (dataConfig == null) {
            return;
        }
        ColumnField categoryField = dataConfig.getCategory();
        ColumnField valueField = dataConfig.getValue();
        ColumnField targetField = dataConfig.getTarget();
        //分类和值必须都有值
        if (categoryField.getValues().size() == 0 || valueField.getValues().size() == 0) {
            return;
        }
        int len = categoryField.getValues().size();
        List<Object> categoryList = categoryField.getValues();
        List<Object> valueList = valueField.getValues();
        List<Object> targetList = dataConfig.getTarget().getValues();
        //没有配置指标 或者所配置的列已经删除了
        if (targetList.size() == 0 || "SELECTED_AUTO".equals(targetField.getFieldName()) || StringUtils.isEmpty(targetField.getFieldName())) {
            targetList = getTargetListFromValues(valueList);
        }

        for (int i = 0; i < len; i++) {
            String category = Utils.objectToString(categoryList.get(i));
            JSONObject datum = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
            Number value = getParsedValue(valueList, i);
            Number target = getParsedValue(targetList, i);
            // A row is dropped when its value or target does not parse as a number, so the output
            // can be shorter than the category list. For example, values 5, x, 8 give two rows.
            if (value == null || target == null) {
                continue;
            }
            //这里值有可能是小数，如果为小数如何显示
            datum.put("category", category)
                    .put("target", target.doubleValue())
                    .put("value", value.doubleValue());
            data.add(datum);
        }

    }

    /**
     * Returns a list the same length as the values, with every entry set to the largest value that
     * parses and is non-zero. For example, 3, 0, abc, 7 gives 7, 7, 7, 7. Starting at
     * -Double.MAX_VALUE lets all-negative input work, so -5, -2 gives -2. If no value qualifies,
     * every target is 0.
     */
    private static List<Object> getTargetListFromValues(List<Object> valueList) {
        boolean valueFlag = false;
        double max = -Double.MAX_VALUE;
        for (Object value : valueList) {
            Number tmp = Utils.string2Number(GeneralUtils.objectToString(value));
            if (tmp == null || tmp.doubleValue() == 0D) {
                continue;
            }
            valueFlag = true;
            // 找最大值
            max = Math.max(max, tmp.doubleValue());
        }
        if (!valueFlag) {
            max = 0;
        }
        Object[] objects = new Object[valueList.size()];
        Arrays.fill(objects, max);
        return Arrays.asList(objects);
    }

    /**
     * The entry is read as a string through BigScreenJSONHelper.getStringData and then parsed, and
     * a null result makes addData skip the row.
     */
    private static Number getParsedValue(List<Object> valueList, int index) {
        return Utils.string2Number(
                BigScreenJSONHelper.getStringData(valueList, index)
        );
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return new HyperLinkPara[0];
    }


    @Focus(id = "com.fr.plugin.chart.CarouselBar.preview", text = "preview carousel bar chart", source = Original.PLUGIN)
    @Override
    protected void recordPreview() {

    }

    @Override
    public CarouselBarChart clone() throws CloneNotSupportedException {
        // super.clone copies the graphic reference. Replacing it with a clone of the graphic keeps
        // style edits on the copy from reaching this chart.
        CarouselBarChart chart = (CarouselBarChart) super.clone();
        if (null != graphic) {
            chart.setGraphic(graphic.clone());
        }
        return chart;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getGraphic());
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof CarouselBarChart
                && AssistUtils.equals(this.getGraphic(), ((CarouselBarChart) obj).getGraphic());
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent reads first. A child node with the graphic tag then replaces the
        // constructor's default graphic, and this method ignores other child tags.
        super.readXML(reader);
        if (reader.isChildNode()) {
            if (ComparatorUtils.equals(reader.getTagName(), CarouselBarGraphic.XML_TAG)) {
                this.setGraphic((CarouselBarGraphic) reader.readXMLObject(new CarouselBarGraphic()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // A null graphic writes no tag, so reading the XML back leaves the constructor's default
        // graphic in place.
        if (null != getGraphic()) {
            getGraphic().writeXML(writer);
        }
    }

    public CarouselBarGraphic getGraphic() {
        return graphic;
    }

    public void setGraphic(CarouselBarGraphic graphic) {
        this.graphic = graphic;
    }

    @Override
    public String getID() {
        return SubChartType.CAROUSEL_BAR_CHART.getId();
    }

}
