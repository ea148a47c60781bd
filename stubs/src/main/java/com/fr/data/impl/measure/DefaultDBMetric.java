/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl.measure;

import com.fr.measure.metric.DBMetric;

/** The metric of one query, filled in by its setters. */
public class DefaultDBMetric extends DBMetric {
}
