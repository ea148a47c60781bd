/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.general.Background;

/** A built-in chart: its plot, title, background, border and the filter of its data. */
public class Chart implements Cloneable {

    private Plot plot;
    private Title title = new Title();
    private Background background;
    private int borderStyle;
    private TopDefinitionProvider filterDefinition;

    public Chart() {
    }

    public Chart(Plot plot) {
        this.plot = plot;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setPlot(Plot plot) {
        this.plot = plot;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public TopDefinitionProvider getFilterDefinition() {
        return filterDefinition;
    }

    public void setFilterDefinition(TopDefinitionProvider filterDefinition) {
        this.filterDefinition = filterDefinition;
    }

    /** A copy with its own plot. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Chart cloned = (Chart) super.clone();
        if (plot != null) {
            cloned.plot = (Plot) plot.clone();
        }
        return cloned;
    }
}
