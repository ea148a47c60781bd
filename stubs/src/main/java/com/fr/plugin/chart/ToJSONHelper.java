/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;

import com.fr.chart.ChartWebPara;
import com.fr.general.Inter;
import com.fr.json.JSONObject;

/** Puts the parts every chart's page config shares into it. */
public class ToJSONHelper {

    private ToJSONHelper() {
    }

    /** The text a chart shows when it has no data, under "emptyDataTip". */
    public static void addEmptyDataTip(JSONObject config, ChartWebPara para) {
        JSONObject tip = new JSONObject();
        tip.put("enabled", true);
        tip.put("text", Inter.getLocText("Fine-Engine_Chart_Empty_Data"));
        config.put("emptyDataTip", tip);
    }
}
