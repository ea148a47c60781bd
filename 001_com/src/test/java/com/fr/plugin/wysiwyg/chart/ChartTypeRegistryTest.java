/*
 * Checks that chart types reach the host registry and the designer. A MeterChartType registers
 * under its chart's id, and plugin.xml declares a designer UI for exactly the chart types it
 * offers. The meter type's script list also holds a wrapper script that assigns the wrapper to a
 * global.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChartType;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: a chart type registers with the host's chart registry under the id of its chart, and the
 * page gets the scripts it names, the wrapper among them.
 */
public class ChartTypeRegistryTest {

    @Test
    public void meterChartTypeRegistersUnderTheIdOfItsChart() {
        // register returns the id it filed the type under, and that id must be the meter chart's
        // id.
        String id = ChartTypeManager.getInstance().register(new MeterChartType());

        assertEquals("METER_LUMOS", id);
        // Exactly one chart is expected under the id, and it must be a MeterChart.
        ChartProvider[] charts = ChartTypeManager.getInstanceWithCheck().getCharts(id);
        assertEquals(1, charts.length);
        assertTrue(charts[0] instanceof MeterChart);
    }

    @Test
    public void pluginXmlOffersEveryRegisteredChartTypeInTheDesigner() throws Exception {
        Set<String> types = new HashSet<String>();
        Set<String> uis = new HashSet<String>();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.xml")) {
            assertNotNull(in);
            // Every extension element is scanned; its point attribute decides which set its
            // chartID goes into, and elements with other points are ignored.
            NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("extension");
            for (int i = 0; i < points.getLength(); i++) {
                Element e = (Element) points.item(i);
                if ("IndependentChartProvider".equals(e.getAttribute("point"))) {
                    types.add(e.getAttribute("chartID"));
                } else if ("IndependentChartUIProvider".equals(e.getAttribute("point"))) {
                    uis.add(e.getAttribute("chartID"));
                }
            }
        }
        // The sets collapse duplicate ids, so 16 counts distinct chart types; equality with uis
        // means each type has a UI provider and each UI provider has a type.
        assertEquals(16, types.size());
        assertEquals(types, uis);
        assertTrue(types.contains(new MeterChart().getID()));
    }

    @Test
    public void meterScriptsAreServedWithTheWrapperTheTypeNames() throws Exception {
        MeterChartType type = new MeterChartType();
        String wrapperScript = null;
        for (String path : type.getRequiredJS()) {
            // The wrapper script is found by its file name: it is the required script whose path
            // ends in the wrapper name plus .js.
            if (path.endsWith(type.getWrapperName() + ".js")) {
                try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
                    assertNotNull(path, in);
                    // With the \A delimiter, the Scanner returns the whole stream as one token,
                    // that is, the full script text.
                    wrapperScript = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            }
        }
        assertNotNull(wrapperScript);
        // The script must assign global.<wrapperName>, so the name the type reports and the name
        // the script defines cannot drift apart.
        assertTrue(wrapperScript.contains("global." + type.getWrapperName() + " = "));
        for (String css : type.getRequiredCss()) {
            assertNotNull(css, getClass().getClassLoader().getResource(css));
        }
    }
}
