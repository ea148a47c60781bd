/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fun.impl;

import com.fr.web.core.reserve.Operate;

/** Names the export operation of one mark type. */
public abstract class AbstractExportOperateProvider {

    public abstract Operate operate();

    public abstract String markType();

    public int currentAPILevel() {
        return 1;
    }
}
