/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main;

/**
 * A report template made of sheets.
 */
public interface FineBook extends com.fr.stable.xml.XMLReadable {

    /**
     * The name of the sheet at the index: "sheet1", "sheet2", ... unless the template names it.
     */
    default String getReportName(int index) {
        return "sheet" + (index + 1);
    }
}
