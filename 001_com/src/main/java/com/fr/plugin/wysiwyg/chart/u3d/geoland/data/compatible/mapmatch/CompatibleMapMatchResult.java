/*
 * Holds one MapMatchResult behind the MapMatchResultProvider interface; it starts with an empty
 * MapMatchResult, set replaces it (null included), and the class can be Java-serialized.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch;

import com.fr.plugin.chart.map.data.MapMatchResult;

import java.io.Serializable;

public class CompatibleMapMatchResult implements MapMatchResultProvider , Serializable {

    private MapMatchResult mapMatchResult = new MapMatchResult();

    @Override
    public MapMatchResult get() {
        return mapMatchResult;
    }

    @Override
    public void set(MapMatchResult mapMatchResult) {
        this.mapMatchResult = mapMatchResult;
    }


}
