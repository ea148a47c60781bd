/*
 * Pairs a scene name with its UGeoLandScene, as one entry of a chart's scene list.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland;

import com.fr.chartx.attr.NameAndObject;

public class NameAndScene extends NameAndObject<UGeoLandScene> {
    public NameAndScene(String name, UGeoLandScene chart) {
        super(name, chart);
    }
}
