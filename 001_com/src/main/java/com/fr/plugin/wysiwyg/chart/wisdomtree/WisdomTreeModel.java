/*
 * Fills in the hooks of AbstractWisdomTreeChart for the model variant. It supplies the ID from
 * SubChartType.WISDOM_TREE_MODEL, the type string "model", a flow-light delay of 2 and a default
 * main color of RGB 0x9C, 0xB9, 0xFF.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.plugin.wysiwyg.chart.type.SubChartType;

import java.awt.Color;

public class WisdomTreeModel extends AbstractWisdomTreeChart {

    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/wisdomTreeModel.png";
    public static final String TYPE = "model";
    public static final int FLOW_LIGHT_DELAY = 2;

    @Override
    public String getID() {
        return SubChartType.WISDOM_TREE_MODEL.getId();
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
        return new Color(0x9C, 0xB9, 0xFF);
    }

    @Override
    public WisdomTreeModel clone() throws CloneNotSupportedException {
        return (WisdomTreeModel) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // Requires both the base comparison and a WisdomTreeModel argument, so another subclass
        // with equal base state still compares unequal.
        return super.equals(obj) && obj instanceof WisdomTreeModel;
    }
}
