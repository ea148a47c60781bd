/*
 * Lineage node for a locator table; it only reports the Locator type.
 */
package com.lorbenex.app.reuse.core.lineage;

/**
 * locator表
 */
public class LocatorLineageNode extends AbstractLineageNode {


    public LocatorLineageNode(String name) {
        super(name);
    }

    @Override
    public LineageNodeType getType() {
        return LineageNodeType.Locator;
    }
}
