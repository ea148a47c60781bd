/*
 * Stores the look of a shape column chart: the shape type, a gradient start and end color, a
 * series color scheme, a fixed column width and the series and category gaps. The constructor
 * picks the color scheme from the server's preset styles and falls back to a fixed twelve-color
 * list. readXML and writeXML persist everything in one ShapeColumnGraphic element. Its attributes
 * hold the scalar settings and its children hold the colors and the scheme. readXML also accepts
 * colors stored as attributes. equals, hashCode and clone cover the same eight fields.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.base.ChartPreStyleConfig;
import com.fr.base.FineColor;
import com.fr.base.Utils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.color.ColorInfoAttr;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.plugin.wysiwyg.chart.type.ColumnShapeType;
import com.fr.stable.AssistUtils;
import com.fr.stable.CodeUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.Arrays;

public class ShapeColumnGraphic implements XMLable {

    public static final String XML_TAG = "ShapeColumnGraphic";

    private ColumnShapeType shapeType = ColumnShapeType.COLUMN_3D;
    private boolean customGradient = false;
    private Color startColor = new Color(143, 125, 255);
    private Color endColor = new Color(83, 231, 255);
    /**
     * Twelve fallback colors, used as a custom group when the constructor cannot resolve any
     * preset style.
     */
    public static final Color[] DEFAULT_COLORS = new Color[]{
            new Color(0x00D0F5), new Color(0x1A97FF), new Color(0xFFD87B), new Color(0xFF8249),
            new Color(0x7ECF93), new Color(0x00B67D), new Color(0x9BCBE7), new Color(0x7E87FB),
            new Color(0xFFACB5), new Color(0xE36969), new Color(0xC9B59B), new Color(0x3C86AB)};
    private ColorInfoAttr colorInfoAttr = new ColorInfoAttr();

    /**
     * The constructor turns auto off, so a new graphic starts with a fixed width.
     */
    private AutoCustomNumber fixedWidth = new AutoCustomNumber();
    /**
     * Both gaps default to 20, both here and when readXML finds no attribute.
     */
    private double seriesGap = 20;
    private double categoryGap = 20;


    public ShapeColumnGraphic() {
        fixedWidth.setAuto(false);

        // Preset names are tried in order: two names decoded from literals, then the name from
        // getDefaultPreStyleName, and the first one that getPreStyle resolves is used. Any
        // exception from the config is caught and ignored, which leaves the ColorInfoAttr as it
        // stood at that point.
        try {
            ChartPreStyleConfig config = ChartPreStyleConfig.getInstance();
            String preColorName = CodeUtils.cjkDecode("经典高亮");
            if (config.getPreStyle(preColorName) == null) {
                preColorName = CodeUtils.cjkDecode("新特性");
            }
            if (config.getPreStyle(preColorName) == null) {
                preColorName = ShapeColumnGraphic.getDefaultPreStyleName();
            }

            // When no name resolves, the scheme becomes a custom group over DEFAULT_COLORS;
            // otherwise only the preset name is stored.
            if (config.getPreStyle(preColorName) == null) {
                getColorInfoAttr().setColorType(ColorType.CUSTOM_GROUP);
                getColorInfoAttr().setCustomColorList(Arrays.asList(DEFAULT_COLORS));
            } else {
                getColorInfoAttr().setServerPreStyleName(preColorName);
            }
        } catch (Exception e) {
        }

    }

    public ColumnShapeType getShapeType() {
        return this.shapeType;
    }

    /**
     * Returns the first name the config lists, or StringUtils.EMPTY when the config lists no names
     * or the first name does not resolve. Names after the first are never tried. The caller checks
     * the result again with getPreStyle.
     */
    private static String getDefaultPreStyleName() {
        ChartPreStyleConfig config = ChartPreStyleConfig.getInstance();
        if (!config.names().hasNext()) {
            return StringUtils.EMPTY;
        } else {
            String name = Utils.objectToString(config.names().next());
            if (config.getPreStyle(name) == null) {
                return StringUtils.EMPTY;
            } else {
                return name;
            }
        }
    }

    public void setShapeType(ColumnShapeType shapeType) {
        this.shapeType = shapeType;
    }


    public boolean isCustomGradient() {
        return customGradient;
    }


    public void setCustomGradient(boolean customGradient) {
        this.customGradient = customGradient;
    }


    public ColorInfoAttr getColorInfoAttr() {
        return colorInfoAttr;
    }

    public void setColorInfoAttr(ColorInfoAttr colorInfoAttr) {
        this.colorInfoAttr = colorInfoAttr;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    public AutoCustomNumber getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(AutoCustomNumber fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public double getSeriesGap() {
        return seriesGap;
    }

    public void setSeriesGap(double seriesGap) {
        this.seriesGap = seriesGap;
    }

    public double getCategoryGap() {
        return categoryGap;
    }

    public void setCategoryGap(double categoryGap) {
        this.categoryGap = categoryGap;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // For child tags, ColorInfoAttr replaces the whole scheme object, while color0 and
            // color1 set the gradient ends, each with its own default.
            if (tagName.equals("ColorInfoAttr")) {
                ColorInfoAttr colorInfo =
                        (ColorInfoAttr) reader.readXMLObject(new ColorInfoAttr());
                this.setColorInfoAttr(colorInfo);
            } else if (tagName.equals("color0")) {
                setStartColor(BaseXMLUtils.readFineColor(reader, new Color(0x46a8f7)));
            } else if (tagName.equals("color1")) {
                setEndColor(BaseXMLUtils.readFineColor(reader, new Color(0x70f08f)));
            }
        } else if (reader.isAttr()) {
            // These are the attributes of the ShapeColumnGraphic element. Missing values fall back
            // to false and 20, and fixedWidth reads its own attributes from the same element.
            setShapeType(ColumnShapeType.parse(reader.getAttrAsString("shapeType", "")));
            setCustomGradient(reader.getAttrAsBoolean("customGradient", false));
            setCategoryGap(reader.getAttrAsDouble("categoryGap", 20));
            setSeriesGap(reader.getAttrAsDouble("seriesGap", 20));
            getFixedWidth().readXML(reader);
            // Handles colors stored as color0 and color1 attributes rather than as child tags.
            compatibleReadColor(reader);
        }
    }

    private void compatibleReadColor(XMLableReader reader) {
        // color0 is first read with a null default only to test whether the attribute exists. When
        // it does, both colors are read again and wrapped in FineColor, and a missing color1 falls
        // back to its default.
        Color color0 = reader.getAttrAsColor("color0", null);
        if (color0 != null) {
            setStartColor(new FineColor(reader.getAttrAsColor("color0", new Color(0x46a8f7))));
            setEndColor(new FineColor(reader.getAttrAsColor("color1", new Color(0x70f08f))));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("shapeType", getShapeType().getStringType())
                .attr("customGradient", isCustomGradient())
                .attr("categoryGap", getCategoryGap())
                .attr("seriesGap", getSeriesGap());
        getFixedWidth().writeXML(writer);
        // Both gradient colors are always written as color0 and color1 children, whatever
        // customGradient is.
        BaseXMLUtils.writeFineColor(writer, getStartColor(), "color0");
        BaseXMLUtils.writeFineColor(writer, getEndColor(), "color1");
        // A null scheme is left out of the output.
        if (getColorInfoAttr() != null) {
            getColorInfoAttr().writeXML(writer);
        }
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShapeColumnGraphic &&
                AssistUtils.equals(((ShapeColumnGraphic) obj).getShapeType(), this.getShapeType())
                && AssistUtils.equals(((ShapeColumnGraphic) obj).isCustomGradient(), this.isCustomGradient())
                && AssistUtils.equals(((ShapeColumnGraphic) obj).getColorInfoAttr(), this.getColorInfoAttr())
                && BaseUtils.colorEquals((((ShapeColumnGraphic) obj).getStartColor()), this.getStartColor())
                && BaseUtils.colorEquals((((ShapeColumnGraphic) obj).getEndColor()), this.getEndColor())
                && AssistUtils.equals(((ShapeColumnGraphic) obj).getCategoryGap(), this.getCategoryGap())
                && AssistUtils.equals(((ShapeColumnGraphic) obj).getSeriesGap(), this.getSeriesGap())
                && AssistUtils.equals(((ShapeColumnGraphic) obj).getFixedWidth(), this.getFixedWidth());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getShapeType(), isCustomGradient(), getColorInfoAttr(),
                getStartColor(), getEndColor(), getCategoryGap(), getSeriesGap(), getFixedWidth());
    }

    @Override
    public ShapeColumnGraphic clone() throws CloneNotSupportedException {
        // The new instance reruns the constructor's preset lookup, but its scheme is then replaced
        // with the clone of this one, so that lookup does not affect the copy.
        ShapeColumnGraphic shapeColumnGraphic = new ShapeColumnGraphic();
        shapeColumnGraphic.setShapeType(this.getShapeType());
        shapeColumnGraphic.setCustomGradient(this.isCustomGradient());
        shapeColumnGraphic.setColorInfoAttr(this.getColorInfoAttr().clone());
        shapeColumnGraphic.setStartColor(BaseUtils.colorClone(this.getStartColor()));
        shapeColumnGraphic.setEndColor(BaseUtils.colorClone(this.getEndColor()));
        shapeColumnGraphic.setCategoryGap(this.getCategoryGap());
        shapeColumnGraphic.setSeriesGap(this.getSeriesGap());
        shapeColumnGraphic.setFixedWidth(this.getFixedWidth().clone());
        return shapeColumnGraphic;
    }


}
