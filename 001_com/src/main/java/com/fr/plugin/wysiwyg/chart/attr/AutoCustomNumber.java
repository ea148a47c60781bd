/*
 * An auto-or-custom setting whose custom value is a double, kept in the "number" attribute next to
 * "auto".
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class AutoCustomNumber extends AbstractAutoCustom {

    private double number;

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    /**
     * number starts at 0 here, while readXML uses 100 when the attribute is absent.
     */
    public AutoCustomNumber() {
    }


    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        this.setNumber(reader.getAttrAsDouble("number", 100));
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // Written on the same tag as auto; readXML reads it back with the fallback of 100.
        writer.attr("number", this.getNumber());
    }

    @Override
    public AutoCustomNumber clone() throws CloneNotSupportedException {
        AutoCustomNumber number = (AutoCustomNumber) super.clone();
        number.setNumber(this.getNumber());
        return number;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both the auto flag and the number match.
        return obj instanceof AutoCustomNumber
                && super.equals(obj)
                && ComparatorUtils.equals(this.getNumber(), ((AutoCustomNumber) obj).getNumber());
    }
}
