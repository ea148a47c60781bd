/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.background.ImageBackground;
import com.fr.general.Background;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.Objects;

/**
 * The look of a chart part: its background and the background's alpha (0 to 1), its border
 * (style, colour, corner radius) and whether it casts a shadow. Written as a "GI" element.
 */
public class GeneralInfo implements XMLable {

    public static final String XML_TAG = "GI";

    private Background background;
    private float alpha = 1;
    private int borderStyle;
    private Color borderColor = Color.BLACK;
    private int roundRadius;
    private boolean shadow;

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tag = reader.getTagName();
        if ("AttrBackground".equals(tag)) {
            background = readBackground(reader);
        } else if ("AttrAlpha".equals(tag)) {
            alpha = reader.getAttrAsFloat("alpha", 1);
        } else if ("AttrBorder".equals(tag)) {
            borderStyle = reader.getAttrAsInt("style", 0);
            borderColor = reader.getAttrAsColor("color", Color.BLACK);
            roundRadius = reader.getAttrAsInt("radius", 0);
            shadow = reader.getAttrAsBoolean("shadow", false);
        }
    }

    private static Background readBackground(XMLableReader reader) {
        String type = reader.getAttrAsString("type", "");
        if ("ColorBackground".equals(type)) {
            return ColorBackground.getInstance(reader.getAttrAsColor("color", null));
        }
        if ("GradientBackground".equals(type)) {
            return new GradientBackground(reader.getAttrAsColor("start", Color.WHITE),
                    reader.getAttrAsColor("end", Color.BLACK), reader.getAttrAsInt("direction", 0));
        }
        if ("ImageBackground".equals(type)) {
            // The picture itself is never read here, and writeXML writes only the layout for an
            // image background. So in this stub an image background read back holds no image,
            // whereas the host keeps the picture.
            return new ImageBackground(null, reader.getAttrAsInt("layout", 2));
        }
        return null;
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        if (background != null) {
            writer.startTAG("AttrBackground").attr("type", background.getBackgroundType());
            if (background instanceof ColorBackground && ((ColorBackground) background).getColor() != null) {
                writer.attr("color", ((ColorBackground) background).getColor().getRGB());
            } else if (background instanceof GradientBackground) {
                GradientBackground gradient = (GradientBackground) background;
                writer.attr("start", gradient.getStartColor().getRGB()).attr("end", gradient.getEndColor().getRGB())
                        .attr("direction", gradient.getDirection());
            } else if (background instanceof ImageBackground) {
                writer.attr("layout", ((ImageBackground) background).getLayout());
            }
            writer.end();
        }
        writer.startTAG("AttrAlpha").attr("alpha", alpha).end();
        writer.startTAG("AttrBorder").attr("style", borderStyle).attr("color", borderColor.getRGB())
                .attr("radius", roundRadius).attr("shadow", shadow).end();
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        GeneralInfo result = (GeneralInfo) super.clone();
        if (background != null) {
            result.background = (Background) background.clone();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeneralInfo)) {
            return false;
        }
        GeneralInfo other = (GeneralInfo) o;
        return Float.compare(alpha, other.alpha) == 0 && borderStyle == other.borderStyle
                && roundRadius == other.roundRadius && shadow == other.shadow
                && Objects.equals(background, other.background) && Objects.equals(borderColor, other.borderColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(background, alpha, borderStyle, borderColor, roundRadius, shadow);
    }
}
