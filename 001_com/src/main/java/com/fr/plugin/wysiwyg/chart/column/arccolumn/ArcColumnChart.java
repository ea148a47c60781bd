/*
 * Defines the arc column chart. Besides the parent chart's settings it owns a value axis and an
 * arc-column graphics block, which it reads and writes as child XML elements, deep-copies on clone
 * and compares in equals. createAttributeConfig turns the category and value columns, the sort
 * type and every styling block into the JSON handed to the front-end wrapper. The constructor
 * fixes the default title, label items and a translucent dark tooltip.
 */
package com.fr.plugin.wysiwyg.chart.column.arccolumn;

import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.StringFormula;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.Inter;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.ArcColumnGraphics;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltip;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.ValueAxis;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EnableMetrics
public class ArcColumnChart extends AbstractECharts {

    private ValueAxis valueAxis = new ValueAxis();
    private ArcColumnGraphics arcColumnGraphics = new ArcColumnGraphics();


    public ArcColumnChart() {
        // Index 0 is mapped to a null format; this map and the hyperlink parameter count are used
        // to build the default label item list.
        Map<Integer, String> format = new HashMap<Integer, String>();
        format.put(0, null);
        List<ETooltipItem> itemList = BigScreenDefaultConfigHelper.getETooltipItemList(this.hyperLinkParas().length, format);
        ETitle eTitle = new ETitle();
        eTitle.setTitleFormula(new StringFormula(Inter.getLocText("FR-Plugin_Server_Chart_Title")));
        eTitle.setTextStyle(FRFont.getInstance("Microsoft YaHei", 0, 16.0F, Color.WHITE));

        this.setETitle(eTitle);
        this.getLabel().setItemList(itemList);
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
        // The tooltip is sized by the tooltip parameter count and shares the chart's dark
        // background, drawn at 30% opacity with a semi-transparent white border (alpha 180 of
        // 255); follow is turned off.
        ETooltip eTooltip = new ETooltip(tooltipParas().length, true);
        eTooltip.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
        eTooltip.setAlpha(0.3f);
        eTooltip.setBorderColor(new Color(255, 255, 255, 180));
        eTooltip.setBorderStyle(1);
        eTooltip.setFollow(false);
        this.setTooltip(eTooltip);

    }

    public ValueAxis getValueAxis() {
        return valueAxis;
    }

    public void setValueAxis(ValueAxis valueAxis) {
        this.valueAxis = valueAxis;
    }

    public ArcColumnGraphics getArcColumnGraphics() {
        return arcColumnGraphics;
    }

    public void setArcColumnGraphics(ArcColumnGraphics arcColumnGraphics) {
        this.arcColumnGraphics = arcColumnGraphics;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent reads first. Only the ValueAxis and ArcColumnGraphics child tags are claimed
        // here, each replacing its field with a newly read object; any other tag is left to the
        // parent.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "ValueAxis")) {
                setValueAxis((ValueAxis) reader.readXMLObject(new ValueAxis()));
            } else if (ComparatorUtils.equals(tag, "ArcColumnGraphics")) {
                setArcColumnGraphics((ArcColumnGraphics) reader.readXMLObject(new ArcColumnGraphics()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Both blocks are written after the parent's content, and a null block is simply omitted,
        // so a later read leaves the field's initial default in place.
        super.writeXML(writer);
        if (getValueAxis() != null) {
            getValueAxis().writeXML(writer);
        }
        if (getArcColumnGraphics() != null) {
            getArcColumnGraphics().writeXML(writer);
        }
    }

    public ArcColumnChart clone() throws CloneNotSupportedException {
        // The axis and graphics are replaced by their own clones, so editing the copy's settings
        // cannot change this chart's.
        ArcColumnChart arcColumnChart = (ArcColumnChart) super.clone();
        if (getValueAxis() != null) {
            arcColumnChart.setValueAxis(getValueAxis().clone());
        }
        if (getArcColumnGraphics() != null) {
            arcColumnChart.setArcColumnGraphics(getArcColumnGraphics().clone());
        }
        return arcColumnChart;
    }

    @Override
    public boolean equals(Object ob) {
        return super.equals(ob)
                && ob instanceof ArcColumnChart
                && AssistUtils.equals(getValueAxis(), ((ArcColumnChart) ob).getValueAxis())
                && AssistUtils.equals(getArcColumnGraphics(), ((ArcColumnChart) ob).getArcColumnGraphics());
    }

    @Override
    public int hashCode() {
        // Only the value axis joins the parent's hash; equals also compares it, so equal charts
        // still produce equal hashes.
        return super.hashCode() + AssistUtils.hashCode(new Object[]{this.getValueAxis()});
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        ArcColumnFieldCollection dataConfig = (ArcColumnFieldCollection) this.getFieldCollection(ArcColumnFieldCollection.class);
        // A missing data collection is replaced by an empty one, so the column reads below do not
        // hit null.
        dataConfig = dataConfig == null ? new ArcColumnFieldCollection() : dataConfig;
        // 获取datacofig的所有列数据
        List<Object> category = dataConfig.getCategory().getValues();
        List<Object> value = dataConfig.getValue().getValues();
        jsonObject.put("category", category);
        jsonObject.put("value", value);
        // The sort is sent in its string form, the same value the data collection stores in its
        // sort attribute.
        String sortType = dataConfig.getSort().getSortType();
        jsonObject.put("sortType", sortType);
        // This call and the tooltip call cast the provider to ChartWebPara, so any other
        // ChartWebParaProvider implementation fails here with a ClassCastException.
        this.getETitle().addArcColumnTitleJSON(jsonObject, (ChartWebPara) chartWebPara);
        this.getLabel().addJSON(jsonObject, tooltipParas());
        this.getArcColumnGraphics().addJSON(jsonObject);
        this.getValueAxis().addJSON(jsonObject);
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), jsonObject, chartWebPara);
        //tooltip
        this.getTooltip().addJSON(jsonObject, tooltipParas(), (ChartWebPara) chartWebPara);

        return jsonObject;
    }

    @Override
    protected List<StringFormula> formulas() {
        // Appends the value axis formulas to the parent's list, so they are handled together with
        // the chart's own formulas.
        List<StringFormula> list = super.formulas();
        list.addAll(getValueAxis().formulas());
        return list;
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.arcColumn.preview", text =  "preview arc column chart",  source = Original.PLUGIN)
    protected void recordPreview() {
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.ARC_COLUMN;
    }

    @Override
    public String getID() {
        return SubChartType.ARC_COLUMN_CHART.getId();
    }
}
