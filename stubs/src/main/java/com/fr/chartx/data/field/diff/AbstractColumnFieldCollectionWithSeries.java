/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.stable.collections.combination.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A field collection with series. It keeps, per series index, the indexes of the data rows read
 * for it (first), and per data index its series index (second).
 */
public abstract class AbstractColumnFieldCollectionWithSeries extends AbstractColumnFieldCollection {

    private transient Pair<Map<Integer, List<Integer>>, Map<Integer, Integer>> seriesIndexDataIndexMap = newMap();

    private static Pair<Map<Integer, List<Integer>>, Map<Integer, Integer>> newMap() {
        return new Pair<Map<Integer, List<Integer>>, Map<Integer, Integer>>(
                new HashMap<Integer, List<Integer>>(), new HashMap<Integer, Integer>());
    }

    public Pair<Map<Integer, List<Integer>>, Map<Integer, Integer>> getSeriesIndexDataIndexMap() {
        return seriesIndexDataIndexMap;
    }

    public void clearCache() {
        seriesIndexDataIndexMap = newMap();
    }
}
