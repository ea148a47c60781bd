/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.base.chart.BaseChartCollection;

/**
 * A chart widget.
 */
public class ChartEditor extends AbstractBorderStyleWidget {

    private BaseChartCollection chartCollection;

    @Override
    public String getXType() {
        return "chartwidget";
    }

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(BaseChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }

    /** Reads the common settings and the charts written by {@link #writeXML}. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "ChartCollection".equals(reader.getTagName())) {
            com.fr.chart.chartattr.ChartCollection collection = new com.fr.chart.chartattr.ChartCollection();
            reader.readXMLObject(collection);
            chartCollection = collection;
        }
    }

    /** Writes the common settings, then the charts as a ChartCollection element. */
    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        super.writeXML(writer);
        if (chartCollection instanceof com.fr.stable.xml.XMLWriter) {
            ((com.fr.stable.xml.XMLWriter) chartCollection).writeXML(writer);
        }
    }
}
