/*
 * Builds the configuration that a browser-side slider dashboard meter is drawn from, and keeps the
 * meter's graphic settings next to the base chart state. createAttributeConfig fills one JSON
 * object in this order: base config, auto-refresh link, data rows, theme colour, refresh interval,
 * fixed type and text colour, then background. The data step turns three column fields into a
 * table-shaped dataSet and passes the observed value range to MeterGraphic, which adds label
 * formats and interval colours. XML persistence, cloning, equality and hashing each add the
 * MeterGraphic state to the base class behaviour.
 */
package com.fr.plugin.wysiwyg.chart.meter;

import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 基础仪表盘
 **/
@EnableMetrics
public class MeterChart extends AbstractECharts {
    private MeterGraphic meterGraphic = new MeterGraphic(HyperlinkParaFactory.METER_GRAPHIC.length);

    public MeterGraphic getMeterGraphic() {
        return meterGraphic;
    }

    public void setMeterGraphic(MeterGraphic meterGraphic) {
        this.meterGraphic = meterGraphic;
    }

    /**
     * Seeds a three-stage gradient with stops at 0, 0.33, 0.66 and 1.0 of the value range.
     * MeterGraphic.addIntervalColor reads these stops only when the gradual config is not in auto
     * mode.
     */
    public MeterChart() {
        GradualIntervalConfig config = new GradualIntervalConfig();
        config.setDivStage(3d);
        ArrayList<GradualColorDist> colorDists = new ArrayList<>();
        colorDists.add(new GradualColorDist(0.0f, new Color(0, 209, 238)));
        colorDists.add(new GradualColorDist(0.33f, new Color(89, 255, 90)));
        colorDists.add(new GradualColorDist(0.66f, new Color(252, 255, 0)));
        colorDists.add(new GradualColorDist(1.0f, new Color(255, 25, 0)));
        config.setGradualColorDistList(colorDists);
        getMeterGraphic().getACGradualConfig().setGradualConfig(config);
        //默认背景
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    /**
     * Reads the base state first and then lets the graphic read from the same reader, mirroring
     * the write order.
     */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        getMeterGraphic().readXML(reader);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        getMeterGraphic().writeXML(writer);
    }

    /**
     * Gives the copy its own clone of the graphic, so the two charts do not share one graphic
     * object.
     */
    public MeterChart clone() throws CloneNotSupportedException {
        MeterChart ob = (MeterChart) super.clone();
        if (this.getMeterGraphic() != null) {
            ob.setMeterGraphic(this.getMeterGraphic().clone());
        }
        return ob;
    }

    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(new Object[]{this.getMeterGraphic()});
    }

    public boolean equals(Object ob) {
        return super.equals(ob) && ob instanceof MeterChart ? AssistUtils.equals(this.getMeterGraphic(), ((MeterChart) ob).getMeterGraphic()) : false;
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        addAutoLinkJSON(jsonObject, chartWebPara);
        // When no meter field collection is registered, an empty one is used, so the data step
        // still runs with its default automatic goal.
        MeterColumnFieldCollection dataConfig = (MeterColumnFieldCollection) getFieldCollection(MeterColumnFieldCollection.class);
        dataConfig = dataConfig == null ? new MeterColumnFieldCollection() : dataConfig;
        addDataJSON(dataConfig, jsonObject);
        Color theme = getEGraphics().getThemeColorFirst();
        // Formats the first theme colour as lowercase hex; for example, red 255, green 0 and blue
        // 16 give "#ff0010".
        jsonObject.put("themeColor", String.format("#%02x%02x%02x", theme.getRed(), theme.getGreen(), theme.getBlue()));
        jsonObject.put("timeInterval", getAutoLink().getInterval());
        // type and textColor are put after the data step, so these values replace any same-named
        // keys put before.
        addDefaultSetting(jsonObject);
        BigScreenJSONHelper.addBackgroundJSON(getBackground(), getAlpha(), jsonObject, chartWebPara);
        return jsonObject;
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.sliderDashboard.preview", text = "preview sliderDashboard chart", source = Original.PLUGIN)
    protected void recordPreview() {
    }

    /**
     * Starting min at MAX_VALUE and max at its negation means that, with no numeric value, the
     * range stays inverted. addIntervalColor then sees an infinite range.
     */
    private void addDataJSON(MeterColumnFieldCollection dataConfig, JSONObject jsonObject) throws JSONException {
        double minValue = Double.MAX_VALUE;
        double maxValue = -minValue;

        JSONArray dataSheet = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        JSONArray listName = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        String displayField = dataConfig.getDisplay().getFieldName();
        String valueField = dataConfig.getValue().getFieldName();
        String goalField = dataConfig.getGoal().getFieldName();
        // The goal is automatic when the field is the SELECTED_AUTO marker, matches the localized
        // automatic label in any case, or is empty. The client then gets "auto" as maxScaleValue
        // and no goal column.
        boolean isAuto = "SELECTED_AUTO".equals(goalField) || goalField.equalsIgnoreCase(Inter.getLocText("Fine-Engine_Chart_Automatic")) || StringUtils.isEmpty(goalField);
        goalField = isAuto ? "auto" : goalField;
        jsonObject.put("carouselKey", displayField);
        jsonObject.put("indicatorValueKey", valueField);
        jsonObject.put("maxScaleValue", goalField);
        // The first dataSet row is the header: the display and value field names, plus the goal
        // field name only when a goal column is used.
        listName.put(displayField);
        listName.put(valueField);
        if (isAuto == false) listName.put(goalField);
        dataSheet.put(listName);

        List<Object> displayList = dataConfig.getDisplay().getValues();
        List<Object> valueList = dataConfig.getValue().getValues();
        List<Object> goalList = dataConfig.getGoal().getValues();

        // Rows follow the value list, and a non-numeric value drops its row. For example, with an
        // auto goal, display a,b,c and values 5,x,9 give rows [a,5] and [c,9], with min 5 and max
        // 9.
        int len = valueList.size();
        for (int i = 0; i < len; i++) {
            JSONArray addData = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
            addData.put(BigScreenJSONHelper.getStringData(displayList, i));
            Number valueNumber = GeneralUtils.objectToNumberReturnNull(valueList.get(i));
            if (valueNumber != null) {
                addData.put(valueNumber);
                // min and max are updated before the goal check, so a row dropped for an invalid
                // goal still widens the range.
                minValue = Math.min(valueNumber.doubleValue(), minValue);
                maxValue = Math.max(valueNumber.doubleValue(), maxValue);
                if (isAuto == false) {
                    // goalList is indexed like valueList, so it must be at least as long when a
                    // goal column is in use.
                    Number goalNumber = GeneralUtils.objectToNumberReturnNull(goalList.get(i));
                    if (FluidChart.isInvalidData(valueNumber, goalNumber)) continue;
                    addData.put(goalNumber);
                }
                dataSheet.put(addData);
            }
        }
        jsonObject.put("dataSet", dataSheet);

        meterGraphic.addGraphicJSON(jsonObject, minValue, maxValue);
    }

    private void addDefaultSetting(JSONObject jsonObject) throws JSONException {
        jsonObject.put("type", "sliderDashboard");
        jsonObject.put("textColor", "#ffffff");
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.METER;
    }

    @Override
    public String getID() {
        return SubChartType.METER_LUMOS.getId();
    }
}
