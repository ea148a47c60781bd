/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range;

/** The gradient legend of a range legend: its colour intervals. */
public class GradualLegend {

    private GradualIntervalConfig gradualIntervalConfig = new GradualIntervalConfig();

    public GradualIntervalConfig getGradualIntervalConfig() {
        return gradualIntervalConfig;
    }

    public void setGradualIntervalConfig(GradualIntervalConfig gradualIntervalConfig) {
        this.gradualIntervalConfig = gradualIntervalConfig;
    }
}
