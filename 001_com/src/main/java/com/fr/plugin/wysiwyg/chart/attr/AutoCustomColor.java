/*
 * A color setting that is either automatic or a custom color, starting in custom mode with (153,
 * 0, 0). It extends the base auto flag's XML, clone and equals with the color.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.common.diff.introspection.ObjectDiffProperty;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.utils.ColorCompatibleUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class AutoCustomColor extends AbstractAutoCustom {

    //自定义背景色
    private Color color = new Color(153, 0, 0);

    @ObjectDiffProperty(equalsOnly = true)
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }


    public AutoCustomColor() {
        // Passes false, so a new instance starts in custom mode, unlike the base default of true.
        super(false);
    }

    public AutoCustomColor(boolean auto) {
        super(auto);
    }


    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Uses a null fallback, so a missing attribute clears the color; writeXML then omits the
        // attribute, and reading that output gives null again.
        this.setColor(ColorCompatibleUtils.readFineColor(reader, "color", null));
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        if (this.getColor() != null) {
            ColorCompatibleUtils.writeFineColor(writer, this.getColor(), "color");
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the auto flag and the color both match, with colors compared through
        // BaseUtils.colorEquals.
        return obj instanceof AutoCustomColor
                && super.equals(obj)
                && ComparatorUtils.equals(this.isAuto(), ((AutoCustomColor) obj).isAuto())
                && BaseUtils.colorEquals(this.getColor(), ((AutoCustomColor) obj).getColor());
    }

    @Override
    public AutoCustomColor clone() throws CloneNotSupportedException {
        AutoCustomColor color = (AutoCustomColor) super.clone();
        // The copy's color is the result of BaseUtils.colorClone rather than the reference left by
        // super.clone.
        color.setColor(BaseUtils.colorClone(this.getColor()));
        return color;
    }
}
