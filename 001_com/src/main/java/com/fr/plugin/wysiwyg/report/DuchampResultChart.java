/*
 * Wraps a chart painter as a widget of the visual report. The no-arg constructor starts it with a
 * new ChartPainter. readXML lets the parent read its part, then replaces the held painter with one
 * built by the factory and fills that painter from the reader. writeXML nests the parent's output
 * and the painter's output inside one ResultChart tag.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.chart.BaseChartPainter;
import com.fr.chart.chartattr.ChartPainter;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 对应可视化报表中的图表容器
 *
 */

public class DuchampResultChart extends AbstractDuchampWidget<BaseChartPainter> {

    public DuchampResultChart() {
        widget = new ChartPainter();
    }

    public DuchampResultChart(BaseChartPainter widget) {
        this.widget = widget;
    }

    public BaseChartPainter getChartPainter() {
        return this.widget;
    }

    @Override
    protected String[] collectFontDependency() {
        // A chart container reports no font names.
        return new String[]{};
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // A fresh painter is made from the factory key on every read, so any painter set by a
        // constructor is discarded, not merged into.
        this.widget = (BaseChartPainter) StableFactory.createXmlObject("CP");
        reader.readXMLObject(this.widget);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ResultChart");
        super.writeXML(writer);
        widget.writeXML(writer);
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DuchampResultChart cloned = (DuchampResultChart) super.clone();
        // Gives the copy its own clone of the painter instead of this object's painter.
        cloned.widget = (BaseChartPainter) this.widget.clone();
        return cloned;
    }

}
