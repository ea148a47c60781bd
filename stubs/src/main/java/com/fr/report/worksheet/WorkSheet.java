/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.page.ReportHFProvider;
import com.fr.report.cell.FloatElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A sheet of a report: its cells, its floating elements and the header and footer of each kind of
 * page.
 */
public class WorkSheet extends com.fr.report.report.AbstractECReport implements com.fr.stable.xml.XMLReadable {

    private final List<FloatElement> floatElements = new ArrayList<>();
    private final Map<Integer, ReportHFProvider> headers = new HashMap<>();
    private final Map<Integer, ReportHFProvider> footers = new HashMap<>();

    public Iterator floatIterator() {
        return floatElements.iterator();
    }

    public void addFloatElement(FloatElement floatElement) {
        floatElements.add(floatElement);
    }

    public ReportHFProvider getHeader(int page) {
        return headers.get(page);
    }

    public void setHeader(int page, ReportHFProvider header) {
        headers.put(page, header);
    }

    public ReportHFProvider getFooter(int page) {
        return footers.get(page);
    }

    public void setFooter(int page, ReportHFProvider footer) {
        footers.put(page, footer);
    }

    /** Kinds with settings of their own read them here. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
