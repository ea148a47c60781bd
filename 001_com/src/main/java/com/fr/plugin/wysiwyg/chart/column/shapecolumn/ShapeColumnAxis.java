/*
 * Holds the display settings of one shape-column axis (title, labels, line, alignment, reverse
 * flag, number display, label content, alert values and value definition) and moves them to and
 * from XML. readXML is called once per node: attributes of the axis element fill align, reverse
 * and display, and each known child tag replaces one part. writeXML emits the same layout, and
 * equals, hashCode and clone each cover all nine parts. dealFormula forwards a formula processor
 * to the parts that carry formulas.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.general.FRFont;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.plugin.chart.attr.axis.VanChartAlertValue;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLabelAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLineAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisTitleAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisValueDefinitionAttr;
import com.fr.plugin.wysiwyg.chart.attr.label.AxisLabelContentAttr;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class ShapeColumnAxis implements XMLable {
    /**
     * Element name opened by writeXML; readXML never compares against it.
     */
    public static final String XML_TAG = "ShapeColumnAxis";

    // 数值轴/分类轴标题属性
    private AxisTitleAttr titleAttr = new AxisTitleAttr();
    // 数值轴/分类轴标签属性
    private AxisLabelAttr labelAttr = new AxisLabelAttr();
    // 数值轴/分类轴轴线属性
    private AxisLineAttr lineAttr = new AxisLineAttr();
    /**
     * Parsed from the align attribute on read; when null, writeXML omits the attribute.
     */
    private Align align = Align.CENTER;
    // 是否反向
    private Boolean reverse = false;
    // 数值显示属性
    private AutoCustomNumber display = new AutoCustomNumber();
    // 分类轴标签内容
    private AxisLabelContentAttr labelContentAttr = new AxisLabelContentAttr();
    // 警戒值(数据轴)
    private List<VanChartAlertValue> alertValues = new ArrayList<VanChartAlertValue>();
    // 值定义
    private AxisValueDefinitionAttr valueDefinitionAttr = new AxisValueDefinitionAttr();

    /**
     * Default look: title and label get the same font, the axis line gets its own color, and the
     * label content's HTML label starts with a JavaScript custom text that returns this.
     */
    public ShapeColumnAxis() {
        FRFont font = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 10, new Color(0xb9bdc7));
        titleAttr.setFont(font);
        labelAttr.setFont(font);
        lineAttr.setColor(new Color(0x586a81));
        labelContentAttr.getHtmlLabel().setCustomText("function(){return this;}");
    }

    public AxisTitleAttr getTitleAttr() {
        return titleAttr;
    }

    public void setTitleAttr(AxisTitleAttr titleAttr) {
        this.titleAttr = titleAttr;
    }

    public AxisLabelAttr getLabelAttr() {
        return labelAttr;
    }

    public void setLabelAttr(AxisLabelAttr labelAttr) {
        this.labelAttr = labelAttr;
    }

    public AxisLineAttr getLineAttr() {
        return lineAttr;
    }

    public void setLineAttr(AxisLineAttr lineAttr) {
        this.lineAttr = lineAttr;
    }

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public Boolean getReverse() {
        return reverse;
    }

    public void setReverse(Boolean reverse) {
        this.reverse = reverse;
    }

    public AutoCustomNumber getDisplay() {
        return display;
    }

    public void setDisplay(AutoCustomNumber display) {
        this.display = display;
    }

    public AxisLabelContentAttr getLabelContentAttr() {
        return labelContentAttr;
    }

    public void setLabelContentAttr(AxisLabelContentAttr labelContentAttr) {
        this.labelContentAttr = labelContentAttr;
    }

    public List<VanChartAlertValue> getAlertValues() {
        return alertValues;
    }

    public void setAlertValues(List<VanChartAlertValue> alertValues) {
        this.alertValues = alertValues;
    }

    public AxisValueDefinitionAttr getValueDefinitionAttr() {
        return valueDefinitionAttr;
    }

    public void setValueDefinitionAttr(AxisValueDefinitionAttr valueDefinitionAttr) {
        this.valueDefinitionAttr = valueDefinitionAttr;
    }

    /**
     * Only title, value definition, each alert value and label are processed; line, display and
     * label content are left untouched. alertValues must not be null here, since the loop does not
     * check it.
     */
    public void dealFormula(FormulaProcessor formulaProcessor) {
        if (getTitleAttr() != null) {
            getTitleAttr().dealFormula(formulaProcessor);
        }
        if (getValueDefinitionAttr() != null) {
            getValueDefinitionAttr().dealFormula(formulaProcessor);
        }
        for (VanChartAlertValue alertValue : this.alertValues) {
            alertValue.dealFormula(formulaProcessor);
        }
        if (getLabelAttr() != null) {
            getLabelAttr().dealFormula(formulaProcessor);
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Child nodes: each recognised tag replaces its part with a freshly read object;
        // unrecognised tags are skipped.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "AxisTitleAttr":
                    setTitleAttr((AxisTitleAttr) reader.readXMLObject(new AxisTitleAttr()));
                    break;
                case "AxisLineAttr":
                    setLineAttr((AxisLineAttr) reader.readXMLObject(new AxisLineAttr()));
                    break;
                case "AxisLabelAttr":
                    setLabelAttr((AxisLabelAttr) reader.readXMLObject(new AxisLabelAttr()));
                    break;
                case "AxisLabelContentAttr":
                    setLabelContentAttr((AxisLabelContentAttr) reader.readXMLObject(new AxisLabelContentAttr()));
                    break;
                case "AxisValueDefinitionAttr":
                    setValueDefinitionAttr((AxisValueDefinitionAttr) reader.readXMLObject(new AxisValueDefinitionAttr()));
                    break;
                case "alertList":
                    // The list is replaced, not appended to, so a second alertList in the XML
                    // discards the alerts read earlier.
                    this.alertValues = new ArrayList<VanChartAlertValue>();
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            // Only VanChartAlert children are read; other children inside
                            // alertList are ignored.
                            if (reader.isChildNode() && reader.getTagName().equals("VanChartAlert")) {
                                VanChartAlertValue alertValue = (VanChartAlertValue) GeneralXMLTools.readXMLable(reader);
                                ShapeColumnAxis.this.alertValues.add(alertValue);
                            }
                        }
                    });
                    break;
            }
        } else if (reader.isAttr()) {
            // Attribute pass: a missing reverse reads as false, and display is handed the same
            // reader at this point.
            setAlign(Align.parse(reader.getAttrAsString("align", "")));
            setReverse(reader.getAttrAsBoolean("reverse", false));
            getDisplay().readXML(reader);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Attributes must be written before any child tag, which is why display, read back only
        // during the attribute pass, is written here too.
        writer.startTAG(XML_TAG);
        if (getAlign() != null) {
            writer.attr("align", getAlign().getString());
        }
        // reverse is always written, as true or false.
        writer.attr("reverse", getReverse().booleanValue());
        getDisplay().writeXML(writer);
        if (getTitleAttr() != null) {
            getTitleAttr().writeXML(writer);
        }
        if (getLabelAttr() != null) {
            getLabelAttr().writeXML(writer);
        }
        if (getLineAttr() != null) {
            getLineAttr().writeXML(writer);
        }

        if (getLabelContentAttr() != null) {
            getLabelContentAttr().writeXML(writer);
        }

        if (getValueDefinitionAttr() != null) {
            getValueDefinitionAttr().writeXML(writer);
        }
        // An empty list writes no alertList element; reading then keeps the list the object
        // already holds.
        if (this.alertValues != null && this.alertValues.size() > 0) {
            writer.startTAG("alertList");
            for (VanChartAlertValue alert : this.alertValues) {
                GeneralXMLTools.writeXMLable(writer, alert, "VanChartAlert");
            }
            // Closes alertList; the final end closes the axis element.
            writer.end();
        }
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        // Compares all nine parts; hashCode uses the same nine in a different order, which keeps
        // the two consistent.
        return o instanceof ShapeColumnAxis
                && AssistUtils.equals(((ShapeColumnAxis) o).getTitleAttr(), getTitleAttr())
                && AssistUtils.equals(((ShapeColumnAxis) o).getLabelAttr(), getLabelAttr())
                && AssistUtils.equals(((ShapeColumnAxis) o).getLineAttr(), getLineAttr())
                && AssistUtils.equals(((ShapeColumnAxis) o).getAlign(), getAlign())
                && AssistUtils.equals(((ShapeColumnAxis) o).getDisplay(), getDisplay())
                && AssistUtils.equals(((ShapeColumnAxis) o).getReverse(), getReverse())
                && AssistUtils.equals(((ShapeColumnAxis) o).getLabelContentAttr(), getLabelContentAttr())
                && AssistUtils.equals(((ShapeColumnAxis) o).getValueDefinitionAttr(), getValueDefinitionAttr())
                && AssistUtils.equals(((ShapeColumnAxis) o).getAlertValues(), getAlertValues());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                getTitleAttr(), getLabelAttr(), getLineAttr(), getAlign(), getDisplay(), getReverse(), getLabelContentAttr(), getAlertValues(), getValueDefinitionAttr()
        });
    }

    @Override
    public ShapeColumnAxis clone() throws CloneNotSupportedException {
        // Starts from a new axis so the result has its own default objects, then overwrites every
        // part with a copy; align and reverse are shared rather than cloned.
        ShapeColumnAxis result = new ShapeColumnAxis();

        result.setAlign(getAlign());
        // Every part must be non-null here, unlike writeXML which skips null parts.
        result.setTitleAttr(getTitleAttr().clone());
        result.setLabelAttr(getLabelAttr().clone());
        result.setLineAttr(getLineAttr().clone());
        result.setDisplay((AutoCustomNumber) getDisplay().clone());
        result.setReverse(getReverse());
        result.setLabelContentAttr(getLabelContentAttr().clone());
        // A fresh list holding a clone of each alert, so adding or removing alerts on the copy
        // leaves this axis' list unchanged.
        result.alertValues = new ArrayList<VanChartAlertValue>();
        for (VanChartAlertValue alertValue : this.alertValues) {
            result.alertValues.add((VanChartAlertValue) alertValue.clone());
        }
        result.setValueDefinitionAttr(getValueDefinitionAttr().clone());
        return result;
    }
}
