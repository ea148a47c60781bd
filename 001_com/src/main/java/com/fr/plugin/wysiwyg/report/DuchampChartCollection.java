/*
 * Wraps a ChartCollection as an XML widget. Output is a CC tag holding the base header tags
 * followed by the chart's own XML. On reading, each node the reader delivers goes to both the base
 * reader and the chart reader. After reading, the base theme handling runs, then font names are
 * cleaned of extra quotes by cloning the chart through CloneTransformerUtil.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.HashSet;
import java.util.Set;

/**
 * 图表集合的包装类
 */
public class DuchampChartCollection extends AbstractDuchampWidget<ChartCollection> {

    public DuchampChartCollection(ChartCollection chartCollection) {
        this.widget = chartCollection;
    }

    public DuchampChartCollection(){
        // An empty ChartCollection gives readXML a target when the wrapper is built for loading.
        this.widget = new ChartCollection();
    }

    public ChartCollection getChartCollection() {
        return this.widget;
    }


    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        widget.readXML(reader);
    }

    @Override
    protected String[] collectFontDependency() {
        Set<String> result = new HashSet<>();
        // Fonts are collected into a set, so a font used by several charts appears only once.
        DuchampTemplateHelper.dealWithChartCollectionFontCollect(widget, result);
        return result.toArray(new String[0]);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("CC");
        super.writeXML(writer);
        widget.writeXML(writer);
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DuchampChartCollection cloned = (DuchampChartCollection) super.clone();
        // The chart is cloned too, so the copy does not share it with the original.
        cloned.widget = this.widget.clone();

        return cloned;
    }

    @Override
    protected void afterRead() {
        super.afterRead();
        // The quote-stripping clone replaces the widget, after super.afterRead has flushed theme
        // colours.
        this.widget = CloneTransformerUtil.transform(this.widget, CloneTransformerUtil.CLONE_TRANSFORMER_REMOVE_FONT_NAME_QUOTES);
    }
}
