/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart;

import com.fr.stable.FCloneable;
import com.fr.stable.xml.XMLable;

/**
 * What paints a computed chart: kept with a template's results, written and read as XML.
 */
public abstract class BaseChartPainter implements XMLable, FCloneable {

    /**
     * The settings the web page draws the chart from, or null when this kind of painter has none
     * (charts drawn on the server only).
     */
    public com.fr.json.JSONObject createAttributeConfig(com.fr.stable.web.Repository repository) {
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
