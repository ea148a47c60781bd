/*
 * Holds the KPI card's data bindings: a display column for item names, a value column for the
 * numbers, and a title kept as an XML attribute. These sit on top of the interval-time settings of
 * the base class.
 */
package com.fr.plugin.wysiwyg.chart.kpi;

import com.fr.chartx.data.annotations.KeyField;
import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.dataconfig.ColumnFieldCollectionWithIntervalTime;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class KPIColumnFieldCollection extends ColumnFieldCollectionWithIntervalTime {

    @KeyField
    private ColumnField display;
    private String name;
    private ColumnField value;

    /**
     * Both columns start as new fields rather than null, so KPIChart can call getValues on them
     * directly.
     */
    public KPIColumnFieldCollection() {
        super();
        display = new ColumnField();
        value = new ColumnField();
    }


    public ColumnField getDisplay() {
        return display;
    }

    public void setDisplay(ColumnField display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ColumnField getValue() {
        return value;
    }

    public void setValue(ColumnField value) {
        this.value = value;
    }

    @Override
    protected void readAttr(XMLableReader reader) {
        // The title travels as the title attribute, read here and written in writeAttr, each after
        // the base class's attributes.
        super.readAttr(reader);
        this.setName(reader.getAttrAsString("title", ""));
    }

    @Override
    protected void writeAttr(XMLPrintWriter writer) {
        super.writeAttr(writer);
        writer.attr("title", this.getName());
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getDisplay(), getValue(), getName());
    }
}
