/*
 * Abstract series condition that stubs out the DataSeriesCondition contract: JSON export and
 * condition type both return null, and addAttributeConfig writes nothing, so any real behaviour
 * has to come from subclass overrides.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.common.annotations.Compatible;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

public abstract class AbstractSeriesCondition extends DataSeriesCondition {
    @Override
    public JSONObject toJSONObject(Repository repo) throws JSONException {
        return null;
    }

    @Override
    public String getConditionType() {
        return null;
    }

    @Compatible
    public void addAttributeConfig(ChartWebParaProvider para, JSONObject jo) throws JSONException {

    }
}
