// Stand-in for the absent host: the painter of a chart computed for the web page (result painter).
package com.fr.chartx.result;

import com.fr.base.chart.BaseChartGlyph;
import com.fr.chart.chartattr.ChartPainter;

import java.util.List;

/**
 * The painter a chart collection computes into: the glyphs of its charts and the size they were
 * computed for.
 */
public class ResultChartPainter extends ChartPainter {

    public ResultChartPainter() {
    }

    public ResultChartPainter(List<? extends BaseChartGlyph> glyphs, int width, int height) {
        super(glyphs, width, height);
    }
}
