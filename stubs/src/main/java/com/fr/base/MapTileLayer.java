/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/** A map tile layer: its name and tile URL. */
public class MapTileLayer {

    private final String name;
    private final String url;

    public MapTileLayer(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
