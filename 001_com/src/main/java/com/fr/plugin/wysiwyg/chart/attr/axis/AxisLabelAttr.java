/*
 * Describes how axis tick labels look: whether they are shown, their font, their rotation and a
 * gap setting held in an AutoCustomFormula. The XML form is one AxisLabelAttr element whose
 * attributes carry visibility, rotation and the gap. The font is written as an FRFont child.
 * readXML is fed attribute and child events separately and routes each to the matching field.
 * dealFormula exposes the gap's formula to a FormulaProcessor.
 */
package com.fr.plugin.wysiwyg.chart.attr.axis;

import com.fr.base.BaseXMLUtils;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomFormula;
import com.fr.plugin.wysiwyg.chart.attr.FontAttrProvider;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;

/**
 * Label标签属性类
 */
public class AxisLabelAttr implements XMLable, FontAttrProvider {
    public static final String XML_TAG = "AxisLabelAttr";
    private boolean visible = true;
    private FRFont font;
    private double rotate = 0D;  //label旋转角度.
    /**
     * The gap is created with the field so the constructor and readXML can write into it without
     * creating one first.
     */
    private AutoCustomFormula gap = new AutoCustomFormula();


    /**
     * 构造函数
     */
    public AxisLabelAttr() {
        // The default font and a gap formula of =1 are set here. Both a new label and the instance
        // clone builds start from this base before fields are overwritten.
        font = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 11f, new Color(117, 120, 123));
        this.getGap().getFormula().setContent("=1");
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    public double getRotate() {
        return rotate;
    }

    public void setRotate(double rotate) {
        this.rotate = rotate;
    }

    public AutoCustomFormula getGap() {
        return gap;
    }

    public void setGap(AutoCustomFormula gap){
        this.gap = gap;
    }

    public void dealFormula(FormulaProcessor formulaProcessor) {
        // A null gap is skipped, so nothing reaches the processor in that case.
        if(this.getGap() != null){
            formulaProcessor.dealWith(this.getGap().getFormula().getFormula());
        }
    }

    /**
     * 读xml
     *
     * @param reader 读取xml
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("FRFont".equals(tagName)) {
                this.setFont(BaseXMLUtils.readFRFont(reader));
            }
        }else if (reader.isAttr()) {
            // On a missing attribute, visible falls back to true and rotate to 0, matching the
            // field defaults. The gap then reads its own attributes from the same element.
            this.setVisible(reader.getAttrAsBoolean("visible", true));
            this.setRotate(reader.getAttrAsDouble("rotate", 0));
            this.getGap().readXML(reader);
        }
    }

    /**
     * 写xml
     *
     * @param writer 输出xml
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("visible", isVisible()).attr("rotate", getRotate());
        this.getGap().writeXML(writer);
        // The font goes out as an FRFont child, which readXML picks up in its child-node branch.
        BaseXMLUtils.writeFRFont(writer, getFont());
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AxisLabelAttr && AssistUtils.equals(((AxisLabelAttr) o).getGap(), this.getGap())
        && AssistUtils.equals(((AxisLabelAttr) o).getFont(), this.getFont())
        && AssistUtils.equals(((AxisLabelAttr) o).getRotate(), this.getRotate())
        && AssistUtils.equals(((AxisLabelAttr) o).isVisible(), this.isVisible());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                new Object[]{
                isVisible(),
                getFont(),
                getGap(),
                getRotate()
        });
    }

    public AxisLabelAttr clone() throws CloneNotSupportedException {
        // Starts from a new instance and then deep-copies the gap and the font, so edits to the
        // copy's gap or font leave the source unchanged. The font must be non-null here.
        AxisLabelAttr axisLabel = new AxisLabelAttr();

        axisLabel.setVisible(this.isVisible());
        axisLabel.setGap(this.getGap().clone());
        axisLabel.setRotate(this.getRotate());
        axisLabel.setFont((FRFont)this.getFont().clone());
        return axisLabel;
    }
}
