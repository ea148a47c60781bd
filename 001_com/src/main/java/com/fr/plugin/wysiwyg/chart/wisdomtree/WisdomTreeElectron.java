/*
 * Electron variant of the wisdom tree chart: it sets the type name electron, which appears in
 * every video file name, a flow-light delay of 4, and a fixed default main color.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.plugin.wysiwyg.chart.type.SubChartType;

import java.awt.Color;

public class WisdomTreeElectron extends AbstractWisdomTreeChart {
    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/wisdomTreeElectron.png";
    public static final String TYPE = "electron";
    public static final int FLOW_LIGHT_DELAY = 4;

    @Override
    public String getID() {
        return SubChartType.WISDOM_TREE_ELECTRON.getId();
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected int getFlowLightDelay() {
        return FLOW_LIGHT_DELAY;
    }

    @Override
    protected Color getDefaultMainColor() {
        return new Color(194, 237, 255);
    }

    @Override
    public WisdomTreeElectron clone() throws CloneNotSupportedException {
        // Only narrows the return type; the parent's clone already deep-copies the graphic.
        return (WisdomTreeElectron) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Adds a class check on top of the parent's comparison, so an electron chart equals only
        // another electron chart.
        return super.equals(obj) && obj instanceof WisdomTreeElectron;
    }
}
