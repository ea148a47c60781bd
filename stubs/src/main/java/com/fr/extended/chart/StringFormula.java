/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class StringFormula {
    public com.fr.base.BaseFormula getFormula() {
        return null;
    }

    public Object setContent(String arg0) {
        return null;
    }

    public Object readAttr(String arg0, com.fr.stable.xml.XMLableReader arg1) {
        return null;
    }

    public Object writeAttr(String arg0, com.fr.stable.xml.XMLPrintWriter arg1) {
        return null;
    }

    public String getResult() {
        return null;
    }

    public StringFormula() {
    }

    public StringFormula(String arg0) {
    }

    public String getContent() {
        return null;
    }
}
