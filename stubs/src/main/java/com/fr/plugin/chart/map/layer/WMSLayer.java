/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.layer;

import java.util.Objects;

/** One layer a WMS server offers, and whether the map shows it. */
public class WMSLayer implements Cloneable, java.io.Serializable {

    private String layer;
    private boolean selected;

    public WMSLayer() {
    }

    public WMSLayer(String layer, boolean selected) {
        this.layer = layer;
        this.selected = selected;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WMSLayer && selected == ((WMSLayer) o).selected && Objects.equals(layer, ((WMSLayer) o).layer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(layer, selected);
    }
}
