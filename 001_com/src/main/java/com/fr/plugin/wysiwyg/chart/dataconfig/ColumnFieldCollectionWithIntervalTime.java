/*
 * Abstract column field collection that adds a numeric interval, persisted as the XML attribute
 * interval alongside the fields its subclasses define.
 */
package com.fr.plugin.wysiwyg.chart.dataconfig;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public abstract class ColumnFieldCollectionWithIntervalTime extends AbstractColumnFieldCollection {
    public static final String AUTO = "SELECTED_AUTO";

    private double interval;

    public double getInterval() {
        return interval;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    @Override
    protected void readAttr(XMLableReader reader) {
        // When the attribute is absent, the current interval is kept as the default, which is 0.0
        // for a new instance.
        this.setInterval(reader.getAttrAsDouble("interval", interval));
    }

    @Override
    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("interval", interval);
    }
}
