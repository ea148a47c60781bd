/*
 * Electron-style KPI card with the same data, XML and JSON handling as KPIChart. It reports type
 * "kpi2" and its own chart ID, and it adds no name font color.
 */
package com.fr.plugin.wysiwyg.chart.kpi;

import com.fr.chart.ChartWebParaProvider;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class KPIElectronChart extends KPIChart {

    @Override
    protected String getType() {
        return "kpi2";
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.kpi2.preview", text = "preview electron kpi chart", source = Original.PLUGIN)
    protected void recordPreview() {
    }

    @Override
    protected void addNameColor(JSONObject jsonObject, ChartWebParaProvider para) throws JSONException {
    }

    @Override
    public String getID() {
        return SubChartType.KPI_CARD_ELECTRON.getId();
    }
}
