/*
 * Gives read and replace access to a single MapMatchResult.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch;

import com.fr.plugin.chart.map.data.MapMatchResult;

public interface MapMatchResultProvider {

    MapMatchResult get();

    void set(MapMatchResult map);
}
