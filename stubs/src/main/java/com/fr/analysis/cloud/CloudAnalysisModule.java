/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.analysis.cloud;

/**
 * Host products that take part in cloud analysis.
 */
public enum CloudAnalysisModule {
    FR, BI
}
