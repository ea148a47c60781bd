/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

import com.fr.form.ui.Widget;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout with up to five regions (North, South, East, West, Center) and the sizes of the side
 * regions.
 */
public class WBorderLayout extends WLayout {

    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String EAST = "East";
    public static final String WEST = "West";
    public static final String CENTER = "Center";

    private final Map<String, Widget> regions = new HashMap<>();
    private int northSize;
    private int southSize;
    private int eastSize;
    private int westSize;

    @Override
    public String getXType() {
        return "border";
    }

    public Widget getLayoutWidget(String region) {
        return regions.get(region);
    }

    /**
     * Puts the widget into the region, replacing the one there.
     */
    public void addWidget(Widget widget, String region) {
        Widget old = regions.put(region, widget);
        if (old != null) {
            removeWidget(old);
        }
        addWidget(widget);
    }

    public int getNorthSize() {
        return northSize;
    }

    public void setNorthSize(int northSize) {
        this.northSize = northSize;
    }

    public int getSouthSize() {
        return southSize;
    }

    public void setSouthSize(int southSize) {
        this.southSize = southSize;
    }

    public int getEastSize() {
        return eastSize;
    }

    public void setEastSize(int eastSize) {
        this.eastSize = eastSize;
    }

    public int getWestSize() {
        return westSize;
    }

    public void setWestSize(int westSize) {
        this.westSize = westSize;
    }
}
