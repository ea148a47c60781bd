/*
 * Chart model for the water-flow chart, holding a FluidGraphic alongside the base chart settings.
 * The constructor sets a centered white title, a three-band color split, tooltip items and a dark
 * background. XML reading and writing, clone, equals and hashCode all include the graphic.
 * createAttributeConfig builds the front-end JSON from the base config, a data sheet of value and
 * goal numbers, the title, the label, the graphic, the background and the auto-link settings.
 */
package com.fr.plugin.wysiwyg.chart.fluid;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.AreaColor;
import com.fr.chart.chartglyph.MapHotAreaColor;
import com.fr.chartx.ThreeTuple;
import com.fr.extended.chart.HyperLinkPara;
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
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EnableMetrics
public class FluidChart extends AbstractECharts {

    /**
     * 水波图示例图片
     */
    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/fluid.png";

    /**
     * Starts non-null; readXML and setFluidGraphic replace it, and clone guards against null.
     */
    private FluidGraphic fluidGraphic = new FluidGraphic();

    public FluidGraphic getFluidGraphic() {
        return fluidGraphic;
    }

    public void setFluidGraphic(FluidGraphic fluidGraphic) {
        this.fluidGraphic = fluidGraphic;
    }

    public FluidChart() {
        setETitle(new ETitle(Inter.getLocText("FR-Plugin_Server_Chart_Title")));
        getETitle().setAlign(Align.CENTER);
        FRFont font = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 16F, Color.WHITE);
        getETitle().setTextStyle(font);

        // Three bands split the 0 to 1 range at 0.67 and 0.33; the top band gets the first default
        // color, the bottom band the third.
        MapHotAreaColor config = new MapHotAreaColor(3);
        ThreeTuple<Color, Color, Color> colors = defaultColors();
        config.addAreaColor(new AreaColor(1f, 0.67, colors.getFirst()));
        config.addAreaColor(new AreaColor(0.67, 0.33, colors.getSecond()));
        config.addAreaColor(new AreaColor(0.33, 0, colors.getThird()));
        config.setUseType(1);
        getFluidGraphic().setPiecewiseConfig(config);

        Map<Integer, String> format = new HashMap<>();
        // The format map entry keyed 2 uses the percentage pattern "#00%".
        format.put(2, "#00%");
        // One tooltip item is made for each METER_GRAPHIC entry, with the format map above
        // applied.
        List<ETooltipItem> itemList = BigScreenDefaultConfigHelper.getETooltipItemList(HyperlinkParaFactory.METER_GRAPHIC.length, format);
        getLabel().setItemList(itemList);

        setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    // 水波图默认的三段分段配色
    protected ThreeTuple<Color, Color, Color> defaultColors() {
        return new ThreeTuple<>(new Color(0, 154, 226), new Color(0, 252, 252), new Color(248, 220, 134));
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled: a FluidGraphic tag replaces the graphic with a freshly
        // read one, and any other tag goes to the base class.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("FluidGraphic")) {
                setFluidGraphic((FluidGraphic) reader.readXMLObject(new FluidGraphic()));
            } else {
                super.readXML(reader);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        getFluidGraphic().writeXML(writer);
    }

    @Override
    public FluidChart clone() throws CloneNotSupportedException {
        FluidChart chart = (FluidChart) super.clone();
        // The copy gets its own cloned graphic, so editing one chart's graphic does not change the
        // other.
        if (getFluidGraphic() != null) {
            chart.setFluidGraphic(getFluidGraphic().clone());
        }
        return chart;
    }

    @Override
    public boolean equals(Object ob) {
        // Two charts are equal only when the base fields and the graphics both match.
        return super.equals(ob) && ob instanceof FluidChart &&
                AssistUtils.equals(getFluidGraphic(), ((FluidChart) ob).getFluidGraphic());
    }

    @Override
    public int hashCode() {
        return super.hashCode() +
                AssistUtils.hashCode(getFluidGraphic());
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);

        FluidColumnFieldCollection dataConfig = (FluidColumnFieldCollection) getFieldCollection(FluidColumnFieldCollection.class);
        // Falls back to an empty collection when none is configured, so the JSON still gets a data
        // sheet.
        dataConfig = dataConfig == null? new FluidColumnFieldCollection(): dataConfig;
        addDataJSON(dataConfig, jsonObject);
        getETitle().addArcColumnTitleJSON(jsonObject, (ChartWebPara) chartWebPara);
        getLabel().addJSON(jsonObject, HyperlinkParaFactory.METER_GRAPHIC);
        addGraphicJSON(jsonObject);
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), jsonObject, chartWebPara);
        addAutoLinkJSON(jsonObject, chartWebPara);

        return jsonObject;
    }

    protected void addGraphicJSON(JSONObject jsonObject) {
        jsonObject.put("graphic", getFluidGraphic().addJSON());
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.fluidChart.preview", text = "preview fluid chart", source = Original.PLUGIN)
    protected void recordPreview() {
    }

    /**
     * 添加数据配置JSON
     *
     * @param dataConfig 数据配置
     * @param jsonObject 输出的JSON对象
     */
    private void addDataJSON(FluidColumnFieldCollection dataConfig, JSONObject jsonObject) throws JSONException {
        JSONObject dataSheet = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        String goalField = dataConfig.getGoal().getFieldName();
        // Goal counts as automatic when its field name is "SELECTED_AUTO" (the collection's
        // default), the localized "automatic" text ignoring case, or empty.
        boolean isAuto = "SELECTED_AUTO".equals(goalField)
                || goalField.equalsIgnoreCase(Inter.getLocText("Fine-Engine_Chart_Automatic")) || StringUtils.isEmpty(goalField);
        List<Object> valueList = dataConfig.getValue().getValues();
        List<Object> goalList = dataConfig.getGoal().getValues();
        JSONArray indexSheet = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        JSONArray goalSheet = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        int len = valueList.size();
        // Values that cannot be read as numbers are skipped and never reach either array.
        for (int i = 0; i < len; i++) {
            Number tempIndex = GeneralUtils.objectToNumberReturnNull(valueList.get(i));
            if (tempIndex != null) {
                if (!isAuto) {
                    Number tempGoal = GeneralUtils.objectToNumberReturnNull(goalList.get(i));
                    // Rows whose goal is missing or zero are dropped from both arrays, keeping
                    // index and goal aligned. Example: values [10, "x", 30] with goals [100, 50,
                    // 0] keep only row 0, because "x" is not a number and row 2 has a zero goal.
                    if (isInvalidData(tempIndex, tempGoal)) {
                        continue;
                    }
                    goalSheet.put(Utils.convertNumberStringToString(tempGoal));
                }
                indexSheet.put(Utils.convertNumberStringToString(tempIndex));
            }
        }
        dataSheet.put("index", indexSheet);
        // 根据目标变量Goal是否选择自动
        if (!isAuto) {
            dataSheet.put("goal", goalSheet);
        }

        //设置刷新间隔
        dataSheet.put("timeWait", this.getAutoLink().getInterval());
        // The data sheet is always present, with "index" and "timeWait", plus "goal" when the goal
        // is not automatic.
        jsonObject.put("dataSheet", dataSheet);
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.FLUID;
    }

    @Override
    public String getID() {
        return SubChartType.WATER_FLOW.getId();
    }

    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        super.dealFormula(formulaProcessor);
        // Formulas inside the band color configuration are processed as well as the base chart's.
        getFluidGraphic().getPiecewiseConfig().dealFormula(formulaProcessor);
    }

    /**
     * 是否无效
     *
     * @param index 当前序列值数
     * @param goal  当前序列目标值
     * @return 任一值为空或目标值为0时返回true
     */
    public static boolean isInvalidData(Number index, Number goal) {
        // Examples: (5, null) and (5, 0) give true, while (5, 10) gives false; 0.0 and -0.0 both
        // count as zero.
        if (index == null || goal == null) {
            return true;
        }
        return goal.doubleValue() == 0;
    }

}
