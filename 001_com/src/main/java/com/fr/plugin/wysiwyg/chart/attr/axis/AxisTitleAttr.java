/*
 * Describes an axis title: visibility, text held as a StringFormula, whether that text is HTML,
 * alignment, font and rotation. writeXML puts the flags, alignment, rotation and title text as
 * attributes of one AxisTitleAttr element, and the font, when set, as an FRFont child. readXML
 * receives the attribute event and the child events separately and fills the matching fields.
 * dealFormula passes the title formula to a FormulaProcessor. clone deep-copies the formula and
 * the font, so a copy can be edited without touching the source.
 */
package com.fr.plugin.wysiwyg.chart.attr.axis;

import com.fr.base.BaseXMLUtils;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.extended.chart.StringFormula;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.attr.FontAttrProvider;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Font;

/**
 * 坐标轴标题属性类
 */
public class AxisTitleAttr implements XMLable, FontAttrProvider {
    public static final String XML_TAG = "AxisTitleAttr";
    public static final double ROTATION_MAX = 90;
    private boolean visible = false;
    /**
     * The title text starts empty. readXML and writeXML move it through the attribute named title.
     */
    private StringFormula stringFormula = new StringFormula();
    private boolean useHtml = false;
    private Align align = Align.CENTER;
    private FRFont font = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 11f);
    /**
     * With no initializer, rotation starts at 0, the same value readXML uses when the rotate
     * attribute is absent.
     */
    private double rotate; //标题旋转角度.

    /**
     * 构造函数
     */
    public AxisTitleAttr() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public StringFormula getStringFormula() {
        return stringFormula;
    }

    public void setStringFormula(StringFormula stringFormula) {
        this.stringFormula = stringFormula;
    }

    public boolean isUseHtml() {
        return useHtml;
    }

    public void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public FRFont getFont() {
        return font;
    }

    @Override
    public void setFont(FRFont font) {
        this.font = font;
    }

    public double getRotate() {
        return rotate;
    }

    public void setRotate(double rotate) {
        this.rotate = rotate;
    }

    public void dealFormula(FormulaProcessor formulaProcessor) {
        // Passes the underlying formula of the title, so stringFormula must be non-null when this
        // runs.
        formulaProcessor.dealWith(this.getStringFormula().getFormula());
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
            this.setVisible(reader.getAttrAsBoolean("visible", false));
            this.setUseHtml(reader.getAttrAsBoolean("useHtml", false));
            // A missing align attribute reaches Align.parse as an empty string. The result of that
            // parse becomes the alignment.
            this.setAlign(Align.parse(reader.getAttrAsString("align", "")));
            this.setRotate(reader.getAttrAsDouble("rotate", 0));
            // The title text is read from the title attribute of the same element, the name
            // writeXML passes to writeAttr.
            this.getStringFormula().readAttr("title", reader);
        }
    }

    /**
     * 写xml
     *
     * @param writer 输出xml
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // The alignment is written through getString, which Align.parse reads back on load.
        writer.attr("visible", isVisible())
                .attr("useHtml", isUseHtml())
                .attr("align", getAlign().getString())
                .attr("rotate", getRotate());
        this.getStringFormula().writeAttr("title", writer);
        // The font child is skipped when the font is null. A new object that reads such XML keeps
        // the font from its field initializer.
        if (getFont() != null) {
            BaseXMLUtils.writeFRFont(writer, getFont());
        }
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        // Every one of the six fields takes part. A title with equal text but a different
        // rotation, for example 0 and 45, is unequal.
        return o instanceof AxisTitleAttr
                && AssistUtils.equals(((AxisTitleAttr) o).isVisible(), this.isVisible())
                && AssistUtils.equals(((AxisTitleAttr) o).getStringFormula(), this.getStringFormula())
                && AssistUtils.equals(((AxisTitleAttr) o).isUseHtml(), this.isUseHtml())
                && AssistUtils.equals(((AxisTitleAttr) o).getAlign(), this.getAlign())
                && AssistUtils.equals(((AxisTitleAttr) o).getFont(), this.getFont())
                && AssistUtils.equals(((AxisTitleAttr) o).getRotate(), this.getRotate());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                new Object[]{
                        isVisible(),
                        getStringFormula(),
                        isUseHtml(),
                        getAlign(),
                        getFont(),
                        getRotate()
                });
    }

    public AxisTitleAttr clone() throws CloneNotSupportedException {
        // Builds a new instance and then copies each field. The formula and font are cloned, while
        // the alignment reference is shared with the source.
        AxisTitleAttr t = new AxisTitleAttr();
        t.setVisible(this.isVisible());
        t.setStringFormula(this.getStringFormula().clone());
        t.setUseHtml(this.isUseHtml());
        t.setAlign(this.getAlign());
        t.setFont((FRFont) this.getFont().clone());
        t.setRotate(this.getRotate());
        return t;
    }
}
