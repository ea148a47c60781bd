/*
 * An auto-or-custom setting for a two-color gradient, white to black by default, with the base
 * auto flag left true. readXML, writeXML, clone, equals and hashCode each chain to the base class
 * and then handle the two colors.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.common.diff.introspection.ObjectDiffProperty;
import com.fr.plugin.wysiwyg.chart.utils.ColorCompatibleUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class AutoCustomGradientColor extends AbstractAutoCustom {

    private Color startColor = Color.WHITE;
    private Color endColor = Color.BLACK;

    public AutoCustomGradientColor() {
        // 默认使用自动颜色
    }

    @ObjectDiffProperty(equalsOnly = true)
    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    @ObjectDiffProperty(equalsOnly = true)
    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // A missing attribute yields white for either color, so an end color absent from the XML
        // reads back as white rather than the field's black default.
        this.setStartColor(ColorCompatibleUtils.readFineColor(reader, "startColor", Color.WHITE));
        this.setEndColor(ColorCompatibleUtils.readFineColor(reader, "endColor", Color.WHITE));
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // Null colors are omitted from the output; reading that output then falls back to white.
        if (this.getStartColor() != null) {
            ColorCompatibleUtils.writeFineColor(writer, this.getStartColor(), "startColor");
        }
        if (this.getEndColor() != null) {
            ColorCompatibleUtils.writeFineColor(writer, this.getEndColor(), "endColor");
        }
    }

    @Override
    public AutoCustomGradientColor clone() throws CloneNotSupportedException {
        AutoCustomGradientColor backgroundColor = (AutoCustomGradientColor) super.clone();
        // Both colors are replaced with results of BaseUtils.colorClone rather than sharing the
        // references left by super.clone.
        backgroundColor.setStartColor(BaseUtils.colorClone(this.getStartColor()));
        backgroundColor.setEndColor(BaseUtils.colorClone(this.getEndColor()));
        return backgroundColor;
    }

    @Override
    public boolean equals(Object obj) {
        // Both colors are compared through BaseUtils.colorEquals, and the base auto flag must
        // match as well.
        return obj instanceof AutoCustomGradientColor
                && BaseUtils.colorEquals(this.getStartColor(), ((AutoCustomGradientColor) obj).getStartColor())
                && BaseUtils.colorEquals(this.getEndColor(), ((AutoCustomGradientColor) obj).getEndColor())
                && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Adds the base hash of the auto flag to a hash of the two colors.
        return super.hashCode()
                + AssistUtils.hashCode(new Object[]{this.getStartColor(), this.getEndColor()});
    }
}
