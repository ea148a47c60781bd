/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;

import java.util.HashMap;
import java.util.Map;

/** A field collection with series; it keeps, per series index, the data indexes read for it. */
public abstract class AbstractColumnFieldCollectionWithSeries extends AbstractColumnFieldCollection {

    private transient Map<Integer, Integer> seriesIndexDataIndexMap = new HashMap<Integer, Integer>();

    public Map<Integer, Integer> getSeriesIndexDataIndexMap() {
        return seriesIndexDataIndexMap;
    }

    public void clearCache() {
        seriesIndexDataIndexMap = new HashMap<Integer, Integer>();
    }
}
