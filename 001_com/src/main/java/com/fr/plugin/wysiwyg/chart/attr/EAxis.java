/*
 * Describes one chart axis: its type, title formula and font, label visibility and font, label
 * step, line width and colour, tick visibility, number format, and a min, max and split count that
 * can each be auto or custom. writeXML writes an attr element holding the scalar settings, then
 * the title font, a label element wrapping the label font, the format, and min, max and split
 * elements. readXML is called for each child and sends each tag to the matching field. addJSON
 * turns the axis into a JSON object with axisLabel, axisTick and axisLine parts, and adds min, max
 * and splitNumber only for value axes set to custom.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.StringFormula;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.type.AxisType;
import com.fr.plugin.wysiwyg.chart.type.LineWidthType;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;

/**
 * 轴属性
 */
public class EAxis implements XMLable {
    public static final String XML = "EAxis";

    /**
     * New axes are category axes unless the AxisType constructor or readXML says otherwise.
     */
    private AxisType axisType = AxisType.AXIS_CATEGORY;

    private StringFormula title = new StringFormula();

    private FRFont titleStyle = FRFont.getInstance("Verdana", Font.PLAIN, 11f);

    private boolean showLabel = true;

    private FRFont labelStyle = FRFont.getInstance("Verdana", Font.PLAIN, 11f);
    //步长
    private AutoCustomNumber step = new AutoCustomNumber();
    private LineWidthType lineType = LineWidthType.LINE_MEDIUM;
    /**
     * This grey is also the fallback used when lineColor is missing from the XML.
     */
    private Color lineColor = new Color(51, 51, 51);

    private boolean showTick = true;
    //保存数字型的格式化信息
    private Format format;

    // 刻度最小值
    private AutoCustomNumber min = new AutoCustomNumber();
    // 刻度最大值
    private AutoCustomNumber max = new AutoCustomNumber();
    // 分割段数
    private AutoCustomNumber splitNumber = new AutoCustomNumber();

    /**
     * Sets the starting numbers: step 1, min 0, max 200 and 5 split segments. Each
     * AutoCustomNumber keeps its own auto flag, and that flag decides whether the number is used.
     */
    public EAxis() {
        step.setNumber(1.0);
        min.setNumber(0.0);
        max.setNumber(200.0);
        splitNumber.setNumber(5.0);
    }

    public EAxis(AxisType axisType) {
        super();
        this.axisType = axisType;
    }

    public AxisType getAxisType() {
        return axisType;
    }

    public void setAxisType(AxisType axisType) {
        this.axisType = axisType;
    }


    public StringFormula getTitle() {
        return title;
    }

    public void setTitle(StringFormula title) {
        this.title = title;
    }

    public FRFont getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(FRFont titleStyle) {
        this.titleStyle = titleStyle;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public FRFont getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(FRFont labelStyle) {
        this.labelStyle = labelStyle;
    }


    public AutoCustomNumber getStep() {
        return step;
    }

    public void setStep(AutoCustomNumber step) {
        this.step = step;
    }


    public LineWidthType getLineType() {
        return this.lineType;
    }

    public void setLineType(LineWidthType lineType) {
        this.lineType = lineType;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public boolean isShowTick() {
        return showTick;
    }

    public void setShowTick(boolean showTick) {
        this.showTick = showTick;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public AutoCustomNumber getMin() {
        return min;
    }

    public void setMin(AutoCustomNumber min) {
        this.min = min;
    }

    public AutoCustomNumber getMax() {
        return max;
    }

    public void setMax(AutoCustomNumber max) {
        this.max = max;
    }

    public AutoCustomNumber getSplitNumber() {
        return splitNumber;
    }

    public void setSplitNumber(AutoCustomNumber splitNumber) {
        this.splitNumber = splitNumber;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // An FRFont directly under EAxis is the title font. The label font is read only inside
            // the label element, so the two never overwrite each other.
            if (ComparatorUtils.equals(tagName, "FRFont")){
                this.setTitleStyle(BaseXMLUtils.readFRFont(reader));
            } else if (ComparatorUtils.equals("attr", tagName)) {
                // The type is stored as the string returned by getAxisType() and turned back into
                // an AxisType here.
                this.setAxisType(AxisType.parse(reader.getAttrAsString("type", "")));
                this.setShowLabel(reader.getAttrAsBoolean("showLabel", true));

                // The line type is written as its width, so parse has to map that width back. A
                // missing attribute is passed as 0.
                this.setLineType(LineWidthType.parse(reader.getAttrAsInt("lineType", 0)));

                this.setShowTick(reader.getAttrAsBoolean("showTick", true));

                // The step reads its values from the same attr tag, matching writeXML, which
                // writes the step while that tag is still open.
                this.getStep().readXML(reader);
                this.getTitle().readAttr("title", reader);
                this.setLineColor(BaseXMLUtils.compatibleReadFineColor(reader, "lineColor", new Color(51, 51, 51)));
            } else if (ComparatorUtils.equals(tagName, "Format")) {
                this.setFormat(BaseXMLUtils.readFormat(reader));
            } else if (ComparatorUtils.equals(tagName, "label")) {
                // The label element gets its own reader that only looks for an FRFont child. Any
                // other content inside label is ignored.
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader xmLableReader) {
                        if (xmLableReader.isChildNode()) {
                            if (ComparatorUtils.equals(xmLableReader.getTagName(), "FRFont")) {
                                EAxis.this.setLabelStyle(BaseXMLUtils.readFRFont(xmLableReader));
                            }
                        }
                    }
                });
            } else if (ComparatorUtils.equals(tagName, "min")) {
                // The min, max and split elements each pass their content to the matching
                // AutoCustomNumber, which also restores its auto flag.
                this.getMin().readXML(reader);
            } else if (ComparatorUtils.equals(tagName, "max")) {
                this.getMax().readXML(reader);
            } else if (ComparatorUtils.equals(tagName, "split")) {
                this.getSplitNumber().readXML(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // The attr tag stays open until the end() that follows so that the step, the title and the
        // line colour can also write into it.
        writer.startTAG("attr").attr("type", this.getAxisType().getAxisType())
                .attr("showLabel", this.isShowLabel())
                .attr("lineType", this.getLineType().getWidth())
                .attr("showTick", this.isShowTick());
        this.getStep().writeXML(writer);
        this.getTitle().writeAttr("title", writer);
        BaseXMLUtils.writeFineColor(writer, this.getLineColor(), "lineColor");
        writer.end();

        // A null title font is left out. When the XML is read back, the field keeps its Verdana 11
        // default.
        if (this.getTitleStyle() != null) {
            BaseXMLUtils.writeFRFont(writer, this.getTitleStyle());
        }

        // The label element is always written, even when it contains no font.
        writer.startTAG("label");
        if (this.getLabelStyle() != null) {
            BaseXMLUtils.writeFRFont(writer, this.getLabelStyle());
        }
        writer.end();

        if (this.getFormat() != null) {
            BaseXMLUtils.writeFormat(writer, this.getFormat());
        }

        // The tag names must match the ones readXML checks: min, max and split.
        writeAutoCustom("min", writer, this.getMin());
        writeAutoCustom("max", writer, this.getMax());
        writeAutoCustom("split", writer, this.getSplitNumber());

        writer.end();
    }

    /**
     * A null number writes no element at all, so reading the XML back leaves the constructor's
     * default in place.
     */
    private void writeAutoCustom(String tag, XMLPrintWriter writer, AutoCustomNumber autoCustom) {
        if (autoCustom != null) {
            writer.startTAG(tag);
            autoCustom.writeXML(writer);
            writer.end();
        }
    }

    public EAxis clone() throws CloneNotSupportedException {
        // The copy starts from the no-arg constructor, and every field is then overwritten. Title
        // and format are cloned only when non-null. The fonts, step, min, max and split are cloned
        // without a null check. Axis type and line type are copied by reference.
        EAxis axis = new EAxis();

        axis.setAxisType(this.getAxisType());
        axis.setShowLabel(this.isShowLabel());
        axis.setStep(this.getStep().clone());
        if (this.getTitle() != null) {
            axis.setTitle(this.getTitle().clone());
        }
        axis.setTitleStyle((FRFont) this.getTitleStyle().clone());
        axis.setLabelStyle((FRFont) this.getLabelStyle().clone());
        axis.setLineType(this.getLineType());
        // Colours are copied through BaseUtils.colorClone.
        axis.setLineColor(BaseUtils.colorClone(this.getLineColor()));
        axis.setShowTick(this.isShowTick());
        if (this.getFormat() != null) {
            axis.setFormat((Format) this.getFormat().clone());
        }

        axis.setMin(this.getMin().clone());
        axis.setMax(this.getMax().clone());
        axis.setSplitNumber(this.getSplitNumber().clone());

        return axis;
    }

    public boolean equals(Object o) {
        // Every field is compared. The line colour goes through BaseUtils.colorEquals, and the
        // rest go through ComparatorUtils.equals.
        return o instanceof EAxis
                && ComparatorUtils.equals(
                this.getAxisType(),
                ((EAxis) o).getAxisType())
                && ComparatorUtils.equals(
                this.isShowLabel(),
                ((EAxis) o).isShowLabel())
                && ComparatorUtils.equals(
                this.getStep(),
                ((EAxis) o).getStep())
                && ComparatorUtils.equals(
                this.getTitle(),
                ((EAxis) o).getTitle())
                && ComparatorUtils.equals(
                this.getTitleStyle(),
                ((EAxis) o).getTitleStyle())
                && ComparatorUtils.equals(
                this.getLabelStyle(),
                ((EAxis) o).getLabelStyle())
                && ComparatorUtils.equals(
                this.getLineType(),
                ((EAxis) o).getLineType())
                && BaseUtils.colorEquals(
                this.getLineColor(),
                ((EAxis) o).getLineColor())
                && ComparatorUtils.equals(
                this.isShowTick(),
                ((EAxis) o).isShowTick())
                && ComparatorUtils.equals(
                this.getFormat(),
                ((EAxis) o).getFormat())
                && ComparatorUtils.equals(this.getMin(), ((EAxis) o).getMin())
                && ComparatorUtils.equals(this.getMax(), ((EAxis) o).getMax())
                && ComparatorUtils.equals(this.getSplitNumber(), ((EAxis) o).getSplitNumber());
    }

    public void addJSON(JSONObject json, Repository repository, String name) throws JSONException {
        JSONObject axisLabelJson;
        // The label part takes its show flag and its font, converted to CSS with pixel units
        // through the repository, from the label settings.
        axisLabelJson = ((JSONObject) JSONFactory
                .createJSON(JSON.OBJECT))
                .put("show", this.isShowLabel())
                .put("textStyle", ExtendedHelper.getCSSFontJSONWithPX(this.getLabelStyle(), repository));
        // A custom step of 2 gives "interval": 2.0. An auto step leaves out the key so the chart
        // chooses the interval.
        if (!this.getStep().isAuto()) {
            // 自动的情况下不要设置
            axisLabelJson.put("interval", this.getStep().getNumber());
        }

        if (this.getFormat() != null) {
            // The format is turned into a formatter function. With no format, the labels are left
            // as they are.
            axisLabelJson.put("formatter", ToJSONUtils.getFormatFunction(this.getFormat()));
        }

        // name is the current result of the title formula. The axis line gets the line colour as a
        // colour string and its width from the line type.
        JSONObject axisJson = ((JSONObject) JSONFactory
                .createJSON(JSON.OBJECT))
                .put("type", this.getAxisType().getAxisType())
                .put("name", this.getTitle().getResult())
                .put("nameTextStyle", ExtendedHelper.getCSSFontJSONWithPX(this.getTitleStyle(), repository))
                .put("axisLabel", axisLabelJson)
                .put("axisTick", ((JSONObject) JSONFactory
                        .createJSON(JSON.OBJECT))
                        .put("show", this.isShowTick()))
                .put("axisLine", ((JSONObject) JSONFactory
                        .createJSON(JSON.OBJECT))
                        .put("lineStyle", ((JSONObject) JSONFactory
                                        .createJSON(JSON.OBJECT))
                                        .put("color", ToJSONUtils.getStringColor(this.getLineColor()))
                                        .put("width", this.getLineType().getWidth())
                        ));
        // The scale limits apply only to value axes. A category axis with a custom max of 200 gets
        // no max key. A value axis gets each of min, max and splitNumber only when that setting is
        // not auto.
        if (this.getAxisType() == AxisType.AXIS_VALUE) {
            if (!this.getMin().isAuto()) {
                axisJson.put("min", this.getMin().getNumber());
            }
            if (!this.getMax().isAuto()) {
                axisJson.put("max", this.getMax().getNumber());
            }
            if (!this.getSplitNumber().isAuto()) {
                axisJson.put("splitNumber", this.getSplitNumber().getNumber());
            }
        }

        // The finished axis object is stored under the key given by the caller, such as one key
        // per axis direction.
        json.put(name, axisJson);
    }
}
