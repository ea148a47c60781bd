/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.xml;


public class GeneralXMLTools {
    public static Object readXMLable(com.fr.stable.xml.XMLableReader arg0) {
        return null;
    }

    public static void writeXMLable(com.fr.stable.xml.XMLPrintWriter arg0, com.fr.chartx.data.ChartDataDefinitionProvider arg1, String arg2) {
    }

    public static void writeXMLable(com.fr.stable.xml.XMLPrintWriter arg0, com.fr.chartx.data.AbstractDataDefinition arg1, String arg2) {
    }

    public static void writeXMLable(com.fr.stable.xml.XMLPrintWriter arg0, com.fr.plugin.chart.attr.axis.VanChartAlertValue arg1, String arg2) {
    }

    public static void writeXMLable(com.fr.stable.xml.XMLPrintWriter arg0, Object arg1, String arg2) {
    }

    public static void writeXMLable(com.fr.stable.xml.XMLPrintWriter arg0, com.fr.stable.xml.XMLable arg1, String arg2) {
    }
}
