/*
 * Holds every setting of a shape column chart (title, legend, labels, tooltip, colors, background,
 * two axes, interaction, hyperlinks and conditional styles) and turns it into the JSON the front
 * end draws from. createAttributeConfig builds that JSON. It calls addDataJSON first, which fills
 * in the data, the condition results and the field ids, and returns the number of distinct series.
 * That count is then used to size the color list. readXML and writeXML mirror each other by tag
 * name, dealFormula passes formula processing down to the sub-parts, and clone, equals and
 * hashCode cover the same sub-parts except the hyperlink group.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.chartx.data.AbstractDataDefinition;
import com.fr.chartx.data.field.ColumnField;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.chartx.result.data.DataResultProcessor;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.ToHyperlinkJSONHelper;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.ToJSONHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenCompatibleUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AbstractSubChartWithTitle;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.LineWidthType;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Image;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every sub-part is created in its field initializer, so the getters return non-null objects
 * unless a setter or readXML stores null, which is why later methods still null-check each part.
 */
@EnableMetrics
public class ShapeColumnChart extends AbstractChartWithData implements AbstractSubChartWithTitle {

    // 标题
    private ETitle eTitle = new ETitle();
    //二级属性——图例
    private ShapeColumnLegend legend = new ShapeColumnLegend();
    //二级属性——数据标签
    private ShapeColumnLabel label = new ShapeColumnLabel();
    // 配置项里面的悬浮提示
    private ShapeColumnTooltip tooltip = new ShapeColumnTooltip();
    //二级属性——配色
    private ShapeColumnGraphic graphic = new ShapeColumnGraphic();
    //背景
    private ShapeColumnBackground shapeColumnBackground = new ShapeColumnBackground();
    //二级属性——X轴
    private ShapeColumnAxis xAxis = new ShapeColumnAxis();
    //二级属性——Y轴
    private ShapeColumnAxis yAxis = new ShapeColumnAxis();
    //交互
    private ShapeColumnInteractiveAttr interactiveAttr = new ShapeColumnInteractiveAttr();

    //二级属性——超级联动
    private NameJavaScriptGroup linkGroup;

    /**
     * Conditional styles: addDataJSON evaluates them against the data definition, and they also
     * take part in dealFormula, XML, equality and cloning.
     */
    private ConditionCollection conditionCollection = new ConditionCollection();

    /**
     * Sets defaults that differ from the plain sub-part defaults: a white 16pt centered title with
     * localized default text, an x axis at the bottom with main ticks, a y axis on the left with
     * its title rotated -90 degrees and no axis line, and both grid line colors.
     */
    public ShapeColumnChart() {
        // 默认标题样式
        FRFont frFont = FRFont.getInstance(BigScreenUtils.defaultFontFamily(), 0, 16F, new Color(255, 255, 255));
        ETitle title = getETitle();
        title.setTextStyle(frFont);
        title.setAlign(Align.CENTER);
        title.getTitleFormula().setContent(InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Title_New_Title"));
        //默认x轴显示主刻度 并且坐标轴数目显示为15个
        this.getxAxis().setAlign(Align.BOTTOM);
        this.getxAxis().getLineAttr().setMainTickEnabled(true);
        // Both axes turn auto display off and fix the display number at 15.
        this.getxAxis().getDisplay().setAuto(false);
        this.getxAxis().getDisplay().setNumber(15);
        this.getyAxis().setAlign(Align.LEFT);
        this.getyAxis().getTitleAttr().setRotate(-90);
        this.getyAxis().getLineAttr().setLineWidthType(LineWidthType.LINE_NONE);
        this.getyAxis().getDisplay().setAuto(false);
        this.getyAxis().getDisplay().setNumber(15);
        // 网格线
        this.getShapeColumnBackground().getVerticalGridLine().setColor(new Color(54, 72, 95));
        this.getShapeColumnBackground().getHorizontalGridLine().setColor(new Color(54, 72, 95));
    }

    @Override
    public ETitle getETitle() {
        return eTitle;
    }

    @Override
    public void setETitle(ETitle eTitle) {
        this.eTitle = eTitle;
    }

    public ShapeColumnLegend getLegend() {
        return this.legend;
    }

    public void setLegend(ShapeColumnLegend legend) {
        this.legend = legend;
    }

    public ShapeColumnLabel getLabel() {
        return this.label;
    }

    public void setLabel(ShapeColumnLabel label) {
        this.label = label;
    }

    public ShapeColumnTooltip getTooltip() {
        return this.tooltip;
    }

    public void setTooltip(ShapeColumnTooltip tooltip) {
        this.tooltip = tooltip;
    }

    public ShapeColumnGraphic getGraphic() {
        return graphic;
    }

    public void setGraphic(ShapeColumnGraphic graphic) {
        this.graphic = graphic;
    }

    public ShapeColumnBackground getShapeColumnBackground() {
        return this.shapeColumnBackground;
    }

    public void setShapeColumnBackground(ShapeColumnBackground shapeColumnBackground) {
        this.shapeColumnBackground = shapeColumnBackground;
    }

    public ShapeColumnAxis getxAxis() {
        return this.xAxis;
    }

    public void setxAxis(ShapeColumnAxis xAxis) {
        this.xAxis = xAxis;
    }

    public ShapeColumnAxis getyAxis() {
        return this.yAxis;
    }

    public void setyAxis(ShapeColumnAxis yAxis) {
        this.yAxis = yAxis;
    }

    public ShapeColumnInteractiveAttr getInteractiveAttr() {
        return this.interactiveAttr;
    }

    public void setInteractiveAttr(ShapeColumnInteractiveAttr interactiveAttr) {
        this.interactiveAttr = interactiveAttr;
    }

    public NameJavaScriptGroup getLinkGroup() {
        return linkGroup;
    }

    public void setLinkGroup(NameJavaScriptGroup linkGroup) {
        this.linkGroup = linkGroup;
    }

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public void setConditionCollection(ConditionCollection conditionCollection) {
        this.conditionCollection = conditionCollection;
    }

    /**
     * Narrows the inherited definition by cast, so a definition of another type stored by the
     * parent would throw ClassCastException here.
     */
    @Override
    public AbstractDataDefinition getChartDataDefinition() {
        return (AbstractDataDefinition) super.getChartDataDefinition();
    }

    public void setChartDataDefinition(AbstractDataDefinition chartDataDefinition) {
        super.setChartDataDefinition(chartDataDefinition);
    }

    /**
     * Returns the same id as getID.
     */
    protected String getChartID() {
        return SubChartType.SHAPE_COLUMN_CHART.getId();
    }

    /**
     * Used by createAttributeConfig to add the hyperlink parameters to the JSON.
     */
    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return ShapeColumnPara.HYPERLINK_PARAS;
    }

    /**
     * The path comes from a localized text key, so it can differ by locale; toImage loads the
     * image from it.
     */
    protected String demoImagePath() {
        return InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_ShapeColumn");
    }

    @Focus(id = "com.fr.plugin.chart.specialShapeColumn.preview", text = "preview special shape column chart", source = Original.PLUGIN)
    protected void recordPreview() {
        // do nothing
    }

    /**
     * Returns true whatever the argument is.
     */
    @Override
    public boolean isExecuteTypeWithOutGlyph(boolean oldMobileVersion) {
        return true;
    }

    /**
     * Runs the parent first, then the x axis, y axis, title, interaction and conditions, each
     * skipped when null. Any exception is logged as a warning and not rethrown, so a failure in
     * one part leaves the parts after it unprocessed. Legend, label, tooltip, graphic and
     * background are not passed the processor.
     */
    @Override
    public void dealFormula(FormulaProcessor formulaProcessor) {
        try {
            super.dealFormula(formulaProcessor);
            if (xAxis != null) {
                xAxis.dealFormula(formulaProcessor);
            }
            if (yAxis != null) {
                yAxis.dealFormula(formulaProcessor);
            }
            if (getETitle() != null) {
                getETitle().dealFormula(formulaProcessor);
            }
            if (interactiveAttr != null) {
                interactiveAttr.dealFormula(formulaProcessor);
            }
            if (getConditionCollection() != null) {
                getConditionCollection().dealFormula(formulaProcessor);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    @Override
    public String getID() {
        return SubChartType.SHAPE_COLUMN_CHART.getId();
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        // The preview record is made only when BigScreenUtils reports a first preview.
        if (BigScreenUtils.firstPreview(chartWebPara)) {
            recordPreview();
        }
        JSONObject jsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);

        ToHyperlinkJSONHelper.addJSON(null, jsonObject, getLinkGroup(), hyperLinkParas());

        // Must run before the colors are built, because its return value (0 for empty data) sizes
        // the color list.
        int seriesCount = addDataJSON(chartWebPara, jsonObject);
        //标题
        jsonObject.put("title", ShapeColumnToJSONHelper.addTitleJSON(getETitle()));
        //图例
        jsonObject.put("legend", ShapeColumnToJSONHelper.addLegend(getLegend()));

        //附加属性
        jsonObject.put("plotOptions", ShapeColumnToJSONHelper.addPlotOptions(this, chartWebPara));
        //坐标轴
        jsonObject.put("xAxis", ShapeColumnToJSONHelper.addXAxis(getxAxis(), getShapeColumnBackground(), getInteractiveAttr()));
        jsonObject.put("yAxis", ShapeColumnToJSONHelper.addYAxis(getyAxis(), getShapeColumnBackground(), getInteractiveAttr()));
        //区域缩放
        jsonObject.put("zoom", ShapeColumnToJSONHelper.addZoom(getInteractiveAttr()));

        //背景
        ShapeColumnToJSONHelper.addBack(getShapeColumnBackground(), jsonObject, chartWebPara);

        //颜色
        jsonObject.put("colors", ShapeColumnToJSONHelper.addColors(getGraphic(), seriesCount));
        // Gives the refresh interval only when auto refresh is on; for example auto with number 30
        // gives 30, while auto off gives 0 whatever the number is.
        jsonObject.put("autoRefreshTime", interactiveAttr.getRefresh().isAuto() ?
                interactiveAttr.getRefresh().getNumber() : 0);
        jsonObject.put("moreLabel", JSONObject.create().put("enabled", false));
        // Casts the provider to ChartWebPara, so any other provider implementation would throw
        // ClassCastException here.
        jsonObject.put("emptyDataTip", ShapeColumnToJSONHelper.createEmptyDataTip((ChartWebPara) chartWebPara));
        jsonObject.put("chartType", "column");
        jsonObject.put("language", chartWebPara.getLocale().toString());

        // The key is absent, not false, when auto refresh is off.
        if (interactiveAttr.getRefresh().isAuto()) {
            // 自动刷新时的刷新方式
            jsonObject.put("refreshType", "tip_increment");
        }

        ToJSONHelper.addEmptyDataTip(jsonObject, (ChartWebPara) chartWebPara);
        return jsonObject;
    }

    /**
     * Returns true for a null or empty list, and for a list where no element converts to a number.
     * Each value goes through objectToNumberReturnNull, and the first non-null result ends the
     * loop with false. For example, an empty list gives true.
     */
    private boolean allInvalidNumber(List<Object> values) {
        if (values == null) {
            return true;
        }
        for (Object v : values) {
            if (GeneralUtils.objectToNumberReturnNull(v) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Data counts as empty when the field collection is null, when it has no result series value
     * field, or when none of that field's values are numeric.
     */
    private boolean emptyData(ShapeColumnFieldCollection fieldCollection) {
        if (fieldCollection == null) {
            return true;
        }
        SeriesValueField seriesValueField = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue();
        if (seriesValueField != null && !allInvalidNumber(seriesValueField.getValue().getValues())) {
            return false;
        }
        return true;
    }

    /**
     * On empty data it writes an empty data array and returns 0, and it adds no condition or
     * fieldID keys, so the front end shows its empty data tip. Otherwise it puts the condition
     * results, the processed data and the field ids, and returns the number of distinct series
     * values.
     */
    private int addDataJSON(ChartWebParaProvider chartWebPara, JSONObject jsonObject) {

        ShapeColumnFieldCollection fieldCollection = (ShapeColumnFieldCollection) getFieldCollection(ShapeColumnFieldCollection.class);
        if (emptyData(fieldCollection)) {
            // 空数组, 以显示空数据提示
            jsonObject.put("data", JSONArray.create());
            return 0;
        }
        // 条件属性的数据结果
        DataProcess4ShapeColumnConditionResult dataProcessor4ConditionResult = new DataProcess4ShapeColumnConditionResult(getConditionCollection(),
                chartWebPara);
        // The condition processor is run against the whole data definition before the data columns
        // are read.
        dataProcessor4ConditionResult.execute(getChartDataDefinition());
        jsonObject.put("condition", dataProcessor4ConditionResult);

        // The series and value columns are read from the same result field that emptyData has just
        // checked.
        ColumnField category = fieldCollection.getCategory();

        ColumnField series = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getSeries();
        ColumnField value = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getValue();

        // The three columns are handed over together in category, series, value order.
        DataResultProcessor dataResultProcessor = new DataResultProcessor();
        dataResultProcessor.execute(new ColumnField[]{category, series, value});
        jsonObject.put("data", dataResultProcessor);

        // Maps each parameter's formula name to its column's uuid, so the front end can tie a
        // formula name to its column. The series count returned below treats repeats as one:
        // series values A, B, A, C give 3.
        JSONObject fieldID = new JSONObject().put(ShapeColumnPara.CATEGORY.getFormulaContent(), category.uuid())
                .put(ShapeColumnPara.SERIES.getFormulaContent(), series.uuid())
                .put(ShapeColumnPara.VALUE.getFormulaContent(), value.uuid());

        jsonObject.put("fieldID", fieldID);
        // 系列数为系列字段去重后的取值个数
        return new HashSet<>(series.getValues()).size();

    }

    /**
     * Ignores the size, resolution and web parameters and returns the cached demo image.
     */
    @Override
    public Image toImage(int width, int height, int resolution, ChartWebParaProvider chartWebPara) {
        return IOUtils.readImageWithCache(demoImagePath());
    }

    /**
     * Does nothing when there is no data definition.
     */
    @Override
    public void addDataSetNames(Set<String> collection) {
        if (getChartDataDefinition() != null) {
            getChartDataDefinition().addDataSetNames(collection);
        }
    }

    /**
     * Does nothing when there is no data definition.
     */
    @Override
    public void renameTableData(String oldName, String newName) {
        if (getChartDataDefinition() != null) {
            getChartDataDefinition().renameTableData(oldName, newName);
        }
    }

    /**
     * Called for each node. Only child nodes are handled, chosen by tag name; unknown tags are
     * ignored, and a part whose tag is absent keeps its constructor default.
     */
    @Override
    public void readXML(XMLableReader xmLableReader) {
        if (xmLableReader.isChildNode()) {
            String tmpNodeName = xmLableReader.getTagName();
            if (com.fr.general.ComparatorUtils.equals("ChartDataDefinitionProvider", tmpNodeName)) {
                setChartDataDefinition((AbstractDataDefinition) GeneralXMLTools.readXMLable(xmLableReader));
                // Runs right after the new definition is stored, so the compatibility step sees
                // the data just read.
                compatibleFirstFunction();
            } else if (ComparatorUtils.equals(tmpNodeName, "NameJavaScriptGroup")) {
                this.setLinkGroup((NameJavaScriptGroup) xmLableReader.readXMLObject(new NameJavaScriptGroup()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ETitle")) {
                this.setETitle((ETitle) xmLableReader.readXMLObject(new ETitle()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ShapeColumnLegend")) {
                this.setLegend((ShapeColumnLegend) xmLableReader.readXMLObject(new ShapeColumnLegend()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ShapeColumnLabel")) {
                this.setLabel((ShapeColumnLabel) xmLableReader.readXMLObject(new ShapeColumnLabel()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ShapeColumnBackground")) {
                this.setShapeColumnBackground((ShapeColumnBackground) xmLableReader.readXMLObject(new ShapeColumnBackground()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ShapeColumnTooltip")) {
                this.setTooltip((ShapeColumnTooltip) xmLableReader.readXMLObject(new ShapeColumnTooltip()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ShapeColumnGraphic")) {
                this.setGraphic((ShapeColumnGraphic) xmLableReader.readXMLObject(new ShapeColumnGraphic()));
            } else if (ComparatorUtils.equals(tmpNodeName, "xAxis")) {
                // writeXML wraps each axis in an xAxis or yAxis element, because both axes write
                // the same ShapeColumnAxis tag. This reader looks only for that nested tag inside
                // the wrapper.
                xmLableReader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && reader.getTagName().equals("ShapeColumnAxis")) {
                            ShapeColumnChart.this.setxAxis((ShapeColumnAxis) reader.readXMLObject(new ShapeColumnAxis()));
                        }
                    }
                });
            } else if (ComparatorUtils.equals(tmpNodeName, "yAxis")) {
                xmLableReader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && reader.getTagName().equals("ShapeColumnAxis")) {
                            ShapeColumnChart.this.setyAxis((ShapeColumnAxis) reader.readXMLObject(new ShapeColumnAxis()));
                        }
                    }
                });
            } else if (ComparatorUtils.equals(tmpNodeName, "ShapeColumnInteractiveAttr")) {
                this.setInteractiveAttr((ShapeColumnInteractiveAttr) xmLableReader.readXMLObject(new ShapeColumnInteractiveAttr()));
            } else if (ComparatorUtils.equals(tmpNodeName, "ConditionCollection")) {
                this.setConditionCollection((ConditionCollection) xmLableReader.readXMLObject(new ConditionCollection()));
            }
        }
    }

    /**
     * Passes the current ShapeColumnFieldCollection to BigScreenCompatibleUtils; readXML calls it
     * only when a data definition node is read.
     */
    private void compatibleFirstFunction() {
        BigScreenCompatibleUtils.compatibleFirstFunction(getFieldCollection(ShapeColumnFieldCollection.class));
    }

    /**
     * Writes each non-null part in turn, and the tag names must match those readXML dispatches on.
     * The axes get an extra xAxis or yAxis wrapper so the two can be told apart when read back.
     */
    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        if (getChartDataDefinition() != null) {
            GeneralXMLTools.writeXMLable(xmlPrintWriter, getChartDataDefinition(), "ChartDataDefinitionProvider");
        }

        if (this.getETitle() != null) {
            this.getETitle().writeXML(xmlPrintWriter);
        }

        if (this.getLegend() != null) {
            this.getLegend().writeXML(xmlPrintWriter);
        }

        if (this.getLabel() != null) {
            this.getLabel().writeXML(xmlPrintWriter);
        }

        if (this.getGraphic() != null) {
            this.getGraphic().writeXML(xmlPrintWriter);
        }

        if (this.getxAxis() != null) {
            xmlPrintWriter.startTAG("xAxis");
            this.getxAxis().writeXML(xmlPrintWriter);
            xmlPrintWriter.end();
        }

        if (this.getyAxis() != null) {
            xmlPrintWriter.startTAG("yAxis");
            this.getyAxis().writeXML(xmlPrintWriter);
            xmlPrintWriter.end();
        }

        if (this.getShapeColumnBackground() != null) {
            this.getShapeColumnBackground().writeXML(xmlPrintWriter);
        }

        if (this.getTooltip() != null) {
            this.getTooltip().writeXML(xmlPrintWriter);
        }

        if (this.getInteractiveAttr() != null) {
            this.getInteractiveAttr().writeXML(xmlPrintWriter);
        }

        if (this.getLinkGroup() != null) {
            this.getLinkGroup().writeXML(xmlPrintWriter);
        }
        if (this.getConditionCollection() != null) {
            this.getConditionCollection().writeXML(xmlPrintWriter);
        }
    }

    /**
     * Uses the same parts as equals; neither method includes the hyperlink group.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getChartDataDefinition(), getTooltip(), getETitle(), getLegend(), getLabel()
                , getGraphic(), getShapeColumnBackground(), getxAxis(), getyAxis(), getInteractiveAttr(),
                getConditionCollection());
    }

    /**
     * The link group is left out, so two charts that differ only in their hyperlinks compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShapeColumnChart && AssistUtils.equals(((ShapeColumnChart) obj).getChartDataDefinition(), getChartDataDefinition()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getETitle(), getETitle()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getLegend(), getLegend()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getGraphic(), getGraphic()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getLabel(), getLabel()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getTooltip(), getTooltip()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getShapeColumnBackground(), getShapeColumnBackground()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getxAxis(), getxAxis()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getyAxis(), getyAxis()) &&
                AssistUtils.equals(((ShapeColumnChart) obj).getInteractiveAttr(), getInteractiveAttr())
                && AssistUtils.equals(((ShapeColumnChart) obj).getConditionCollection(), getConditionCollection());
    }

    /**
     * After the parent clone, each non-null sub-part is replaced by its own clone, so changes to
     * the copy's parts do not reach this chart's parts. The link group is not replaced here.
     */
    @Override
    public ShapeColumnChart clone() throws CloneNotSupportedException {
        ShapeColumnChart result = (ShapeColumnChart) super.clone();
        if (getChartDataDefinition() != null) {
            result.setChartDataDefinition(getChartDataDefinition().clone());
        }

        if (getETitle() != null) {
            result.setETitle(getETitle().clone());
        }

        if (getLegend() != null) {
            result.setLegend(getLegend().clone());
        }

        if (getLabel() != null) {
            result.setLabel(getLabel().clone());
        }

        if (getGraphic() != null) {
            result.setGraphic(getGraphic().clone());
        }

        if (getxAxis() != null) {
            result.setxAxis(getxAxis().clone());
        }

        if (getyAxis() != null) {
            result.setyAxis(getyAxis().clone());
        }

        if (getShapeColumnBackground() != null) {
            result.setShapeColumnBackground(getShapeColumnBackground().clone());
        }

        if (getTooltip() != null) {
            result.setTooltip(getTooltip().clone());
        }

        if (getInteractiveAttr() != null) {
            result.setInteractiveAttr(getInteractiveAttr().clone());
        }

        if (getConditionCollection() != null) {
            // The clone result is cast because ConditionCollection.clone is not declared to return
            // its own type here.
            result.setConditionCollection((ConditionCollection) getConditionCollection().clone());
        }

        return result;
    }
}
