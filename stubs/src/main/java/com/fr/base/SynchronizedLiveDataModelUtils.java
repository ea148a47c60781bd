/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.script.CalculatorKey;
import com.fr.stable.script.CalculatorProvider;

import java.util.Map;

/**
 * Live data models (open result sets) a calculation shares: they are kept under CUR_LIVE_RS as a
 * map and released together at the end.
 */
public class SynchronizedLiveDataModelUtils {

    public static final CalculatorKey CUR_LIVE_RS = CalculatorKey.createKey("CUR_LIVE_RS");

    /** The data source pool processor a calculation loads its data sets through. */
    public static final CalculatorKey DATA_PROCESSOR = CalculatorKey.createKey("DATA_PROCESSOR");

    /** Whether the calculation shares live data models (so a single model must not be released alone). */
    @SuppressWarnings("unchecked")
    public static boolean liveDataModel4ShareExists(CalculatorProvider calculator) {
        Object map = calculator == null ? null : calculator.getAttribute(CUR_LIVE_RS);
        return map instanceof Map && !((Map<Object, Object>) map).isEmpty();
    }

    /** Releases every shared live data model of the calculation and forgets them. */
    @SuppressWarnings("unchecked")
    public static void releaseLiveRs(CalculatorProvider calculator) {
        Object map = calculator == null ? null : calculator.getAttribute(CUR_LIVE_RS);
        if (!(map instanceof Map)) {
            return;
        }
        Map<Object, Object> models = (Map<Object, Object>) map;
        for (Object model : models.values()) {
            if (model instanceof DataModel) {
                try {
                    ((DataModel) model).release();
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
        models.clear();
    }
}
