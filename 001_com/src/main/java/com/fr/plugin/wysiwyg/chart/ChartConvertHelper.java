/*
 * Converts chart collections to and from their XML string form. Empty input produces a default
 * collection built for the entity ID. Otherwise the XML is read into a new ChartCollection or
 * DuchampChartCollection. On a stream error, both the error and the full input string are logged,
 * and the partly filled object is still returned. The reverse direction wraps any XMLable's output
 * in a CC element.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;

import java.io.StringWriter;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class ChartConvertHelper {
    public static ChartCollection convert(String chartString, String entityID){
        if (StringUtils.isEmpty(chartString)) {
            // 字符串为空时返回默认图表
            return DefaultStyleHelper.createDefaultCC(entityID);
        }
        ChartCollection chartCollection = new ChartCollection();
        try {
            XMLableReader reader = XMLableReader.createXMLableReader(chartString);
            reader.readXMLObject(chartCollection);
            reader.close();
        }catch (XMLStreamException e){
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            FineLoggerFactory.getLogger().error("string chart convert to chart object error, string is : " + chartString);
        }
        return chartCollection;
    }

    @Trace
    public static DuchampChartCollection convert2DuchampChartCollection(String chartString,  String entityID) {
        if (StringUtils.isEmpty(chartString)) {
            // 字符串为空时返回默认图表
            return new DuchampChartCollection(DefaultStyleHelper.createDefaultCC(entityID));
        }
        DuchampChartCollection chartCollection = new DuchampChartCollection();
        try {
            XMLableReader reader = XMLableReader.createXMLableReader(chartString);
            reader.readXMLObject(chartCollection);
            reader.close();
        }catch (XMLStreamException e){
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            FineLoggerFactory.getLogger().error("string chart convert to chart object error, string is : " + chartString);
        }
        return chartCollection;
    }

    public static <T extends XMLable> String convert(T chartCollection){
        StringWriter stringWriter = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(stringWriter);
        // The object writes its own XML inside this CC element.
        writer.startTAG("CC");
        chartCollection.writeXML(writer);
        // end closes the open CC tag. Flushing and closing before reading the StringWriter makes
        // sure the buffer holds all output.
        writer.end();
        writer.flush();
        writer.close();
        return  stringWriter.toString();
    }
}
