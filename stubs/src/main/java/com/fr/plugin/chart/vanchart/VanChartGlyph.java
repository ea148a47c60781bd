/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.vanchart;

import com.fr.base.chart.BaseChartGlyph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A computed chart, ready to be painted. The stand-in has no chart renderer: it paints the chart
 * area (background and frame) at the asked size.
 */
public class VanChartGlyph extends BaseChartGlyph {

    private Color background = Color.WHITE;
    private com.fr.chartx.attr.ChartProvider chart;
    private com.fr.chart.ChartWebPara chartWebPara;

    /** The chart computed into this glyph, with the calculator and id it was computed with. */
    public void setChart(com.fr.chartx.attr.ChartProvider chart, com.fr.chart.ChartWebPara chartWebPara) {
        this.chart = chart;
        this.chartWebPara = chartWebPara;
    }

    /**
     * The settings the page script draws the chart from, made by a chart that hands its own (a
     * chart with data) for the request; null for other charts.
     */
    public com.fr.json.JSONObject createAttributeConfig(com.fr.stable.web.Repository repository) {
        if (!(chart instanceof com.fr.chart.impl.AbstractChartWithData)) {
            return null;
        }
        chartWebPara.setParaWhenCreateConfig(repository, 0);
        return ((com.fr.chart.impl.AbstractChartWithData) chart).createAttributeConfig(chartWebPara);
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /**
     * The chart painted into an image of width x height pixels; the resolution (dots per inch)
     * is the one the sizes were given for.
     */
    public Image toImage(int width, int height, int resolution) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            if (background != null) {
                g.setColor(background);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
            }
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, image.getWidth() - 1, image.getHeight() - 1);
        } finally {
            g.dispose();
        }
        return image;
    }
}
