/*
 * Holds the legend settings for a shape column chart: visibility, highlight, layout, position,
 * font, border and background info, and a display number. The constructor sets a grey 10-point
 * plain font, a light grey border color, border style 0, and a fixed display value of 15 with auto
 * turned off. Flags, layout and the display number are stored as attributes of the legend tag
 * itself, while position, font and background are child tags. equals, hashCode and clone cover all
 * seven fields.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.BaseXMLUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.PositionAttr;
import com.fr.plugin.wysiwyg.chart.type.LegendLayoutType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;

public class ShapeColumnLegend implements XMLable {

    public static final String XML_TAG = "ShapeColumnLegend";

    /**
     * This is the starting custom value stored in display by the constructor.
     */
    private static final double DEFAULT_MAX_HEIGHT = 15;

    private boolean visible = true;
    private LegendLayoutType layout = LegendLayoutType.ALIGNED;
    private PositionAttr positionAttr = new PositionAttr();
    private FRFont font;
    private GeneralInfo generalInfo = new GeneralInfo();
    private AutoCustomNumber display = new AutoCustomNumber();
    private boolean highlight = true;

    public ShapeColumnLegend() {
        this.setFont(FRFont.getInstance(BigScreenUtils.defaultFontFamily(), Font.PLAIN, 10, new Color(185, 189, 199)));
        this.getGeneralInfo().setBorderColor(new Color(204, 204, 204));
        // 0: no border line
        this.getGeneralInfo().setBorderStyle(0);

        // Auto is switched off first, so the stored number 15 is the value in effect rather than
        // an automatic one.
        display.setAuto(false);
        display.setNumber(DEFAULT_MAX_HEIGHT);
    }

	/**
	 * @return 是否可用
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	/**
	 * @return 位置属性
	 */
	public PositionAttr getPositionAttr() {
		return positionAttr;
	}

	public void setPositionAttr(PositionAttr positionAttr) {
		this.positionAttr = positionAttr;
	}

	/**
	 * @return 字体
	 */
	public FRFont getFont() {
		return font;
	}

	public void setFont(FRFont font) {
		this.font = font;
	}

	/**
	 * @return 背景
	 */
	public GeneralInfo getGeneralInfo() {
		return generalInfo;
	}

	public void setGeneralInfo(GeneralInfo generalInfo) {
		this.generalInfo = generalInfo;
	}

	public AutoCustomNumber getDisplay() {
		return display;
	}

	public void setDisplay(AutoCustomNumber display) {
		this.display = display;
	}

	/**
	 * @return 是否高亮显示
	 */
	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	@Override
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
            switch (tagName) {
                case "GI":
                    this.setGeneralInfo((GeneralInfo)reader.readXMLObject(new GeneralInfo()));
                    break;
                case "PositionAttr":
                    this.setPositionAttr((PositionAttr)reader.readXMLObject(new PositionAttr()));
                    break;
                case "FRFont":
                    this.setFont(BaseXMLUtils.readFRFont(reader));
                    break;
                default:
                    break;
            }
		} else if (reader.isAttr()) {
			this.setVisible(reader.getAttrAsBoolean("visible", true));
			this.setHighlight(reader.getAttrAsBoolean("highlight", true));
			this.setLayout(LegendLayoutType.parse(reader.getAttrAsString("layout", LegendLayoutType.ALIGNED.getType())));
			// The display number reads its own attributes from the legend tag. This pairs with
			// writeXML, which writes the display right after the legend attributes.
			this.getDisplay().readXML(reader);
		}
	}

	@Override
	public void writeXML(XMLPrintWriter writer) {
		// All attributes, including whatever display writes, must come before the first child tag.
		// That is why the font, GI and position tags follow. Null children are skipped, and on
		// reading those fields keep their constructor defaults.
		writer.startTAG(XML_TAG);
		writer.attr("visible",isVisible()).attr("layout", this.getLayout().getType()).attr("highlight", isHighlight());

		this.getDisplay().writeXML(writer);

		if (this.getFont() != null) BaseXMLUtils.writeFRFont(writer, this.getFont());
		if (this.getGeneralInfo() != null) this.getGeneralInfo().writeXML(writer);
		if (this.getPositionAttr() != null) this.getPositionAttr().writeXML(writer);
		writer.end();
	}

	@Override
    public boolean equals(Object obj) {
        // Seven fields are compared, and they match the set hashed in hashCode.
        return obj instanceof ShapeColumnLegend
                && AssistUtils.equals(((ShapeColumnLegend) obj).getPositionAttr(), this.getPositionAttr())
                && AssistUtils.equals(((ShapeColumnLegend) obj).getGeneralInfo(), this.getGeneralInfo())
                && AssistUtils.equals(((ShapeColumnLegend) obj).getFont(), this.getFont())
                && AssistUtils.equals(((ShapeColumnLegend) obj).getDisplay(), this.getDisplay())
                && AssistUtils.equals(((ShapeColumnLegend) obj).isHighlight(), this.isHighlight())
                && AssistUtils.equals(((ShapeColumnLegend) obj).getLayout(), this.getLayout())
                && AssistUtils.equals(((ShapeColumnLegend) obj).isVisible(), this.isVisible());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.isVisible(), this.isHighlight(), this.getDisplay(), this.getPositionAttr(),  this.getGeneralInfo(), this.getFont(),  this.getLayout());
    }

    @Override
    public ShapeColumnLegend clone() throws CloneNotSupportedException {
		// Position, background info, font and display are cloned, so the copy can be edited on its
		// own. Layout is assigned as-is. The cloned parts must be non-null.
		ShapeColumnLegend clone = new ShapeColumnLegend();

		clone.setVisible(this.isVisible());
		clone.setHighlight(this.isHighlight());
		clone.setLayout(this.getLayout());
		clone.setPositionAttr(this.getPositionAttr().clone());
		clone.setGeneralInfo((GeneralInfo)this.getGeneralInfo().clone());
		clone.setFont((FRFont) this.getFont().clone());
		clone.setDisplay(this.getDisplay().clone());
		return clone;
	}

	public LegendLayoutType getLayout() {
		return layout;
	}

	public void setLayout(LegendLayoutType layout) {
		this.layout = layout;
	}
}
