/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

/**
 * Hands out the host's metric store.
 */
public class MetricRegistry {

    private static final Metric METRIC = new Metric();

    public static Metric getMetric() {
        return METRIC;
    }
}
