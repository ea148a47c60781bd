/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.config;

/** Settings of adaptive form pages: whether report contents load as a stream (system property fvs.stream.load, default false). */
public class AdaptiveConfig {

    private static final AdaptiveConfig INSTANCE = new AdaptiveConfig();

    private volatile boolean streamLoadReportContent = Boolean.getBoolean("fvs.stream.load");

    public static AdaptiveConfig getInstance() {
        return INSTANCE;
    }

    public boolean isStreamLoadReportContent() {
        return streamLoadReportContent;
    }

    public void setStreamLoadReportContent(boolean streamLoadReportContent) {
        this.streamLoadReportContent = streamLoadReportContent;
    }
}
