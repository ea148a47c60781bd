/*
 * An auto-or-custom setting whose custom value is a StringFormula, stored in the XML under the
 * attribute name "number" alongside the auto flag.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.extended.chart.StringFormula;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class AutoCustomFormula extends AbstractAutoCustom {

    private StringFormula formula;

    public StringFormula getFormula() {
        return formula;
    }

    public void setFormula(StringFormula formula) {
        this.formula = formula;
    }

    public AutoCustomFormula() {
        // A formula always exists after construction; readXML and writeXML call it without a null
        // check.
        this.setFormula(new StringFormula());
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Read after the auto attribute from the same tag, mirroring the order in writeXML.
        this.getFormula().readAttr("number", reader);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        this.getFormula().writeAttr("number", writer);
    }

    @Override
    public AutoCustomFormula clone() throws CloneNotSupportedException {
        AutoCustomFormula number = (AutoCustomFormula) super.clone();
        // If the formula was set to null, the copy keeps the null that super.clone left in place.
        if (this.getFormula() != null) {
            number.setFormula(this.getFormula().clone());
        }
        return number;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AutoCustomFormula
                && super.equals(obj)
                && ComparatorUtils.equals(this.getFormula(), ((AutoCustomFormula) obj).getFormula());
    }
}
