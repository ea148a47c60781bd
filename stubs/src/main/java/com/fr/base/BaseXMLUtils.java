/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class BaseXMLUtils {
    public static com.fr.general.FRFont readFRFont(com.fr.stable.xml.XMLableReader arg0) {
        return null;
    }

    public static void writeFRFont(com.fr.stable.xml.XMLPrintWriter arg0, com.fr.general.FRFont arg1) {
    }

    public static java.text.Format readFormat(com.fr.stable.xml.XMLableReader arg0) {
        return null;
    }

    public static void writeFormat(com.fr.stable.xml.XMLPrintWriter arg0, java.text.Format arg1) {
    }

    public static java.util.Map<String,java.awt.Color> compatibleReadMultiFineColor(com.fr.stable.xml.XMLableReader arg0, java.util.Map<String,java.awt.Color> arg1) {
        return null;
    }

    public static void writeFineColor(com.fr.stable.xml.XMLPrintWriter arg0, java.awt.Color arg1, String arg2) {
    }

    public static java.awt.Color compatibleReadFineColor(com.fr.stable.xml.XMLableReader arg0, String arg1, java.awt.Color arg2) {
        return null;
    }

    public static java.awt.Color readFineColor(com.fr.stable.xml.XMLableReader arg0, java.awt.Color arg1) {
        return null;
    }

    public static Object compatibleReadFineColor(com.fr.stable.xml.XMLableReader arg0, String arg1, Object arg2) {
        return null;
    }
}
