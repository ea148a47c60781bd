/*
 * Holds one auto flag for settings that are either automatic or user-defined. Subclasses add the
 * custom value and chain readXML, writeXML, clone and equals through this class.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class AbstractAutoCustom implements XMLable {
    // auto 为 true 代表自动
    private boolean auto = true;

    public AbstractAutoCustom() {
    }

    public AbstractAutoCustom(boolean auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // A missing "auto" attribute reads as false, while the field default is true.
        this.setAuto(reader.getAttrAsBoolean("auto", false));
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.attr("auto", this.isAuto());
    }

    @Override
    public AbstractAutoCustom clone() throws CloneNotSupportedException {
        // super.clone already copies the primitive flag; setAuto repeats it.
        AbstractAutoCustom number = (AbstractAutoCustom) super.clone();
        number.setAuto(this.isAuto());
        return number;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AbstractAutoCustom && ComparatorUtils.equals(this.isAuto(), ((AbstractAutoCustom) obj).isAuto());
    }

    @Override
    public int hashCode() {
        // Built from the auto flag alone, so values that equals accepts always hash alike.
        return AssistUtils.hashCode(this.isAuto());
    }
}
