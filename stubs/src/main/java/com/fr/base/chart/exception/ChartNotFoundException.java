/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.exception;

/** A template names a chart type that is not installed. */
public class ChartNotFoundException extends RuntimeException {

    public ChartNotFoundException(String message) {
        super(message);
    }
}
