/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gauge.glyph;

import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/** Shapes of gauge charts. */
public class GaugeGlyphHelper {

    private GaugeGlyphHelper() {
    }

    /** A full ring around the centre between the inner and the outer radius. */
    public static GeneralPath getArcPath(Point2D center, double innerRadius, double outerRadius) {
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        path.append(new Arc2D.Double(center.getX() - outerRadius, center.getY() - outerRadius,
                outerRadius * 2, outerRadius * 2, 0, 360, Arc2D.OPEN), false);
        path.append(new Arc2D.Double(center.getX() - innerRadius, center.getY() - innerRadius,
                innerRadius * 2, innerRadius * 2, 0, 360, Arc2D.OPEN), false);
        return path;
    }
}
