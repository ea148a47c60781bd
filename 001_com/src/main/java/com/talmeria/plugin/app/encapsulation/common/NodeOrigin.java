/*
 * Lists where a page node came from; index 0 marks decision-entry nodes, which map to
 * AppShareEntryNode.
 */
package com.talmeria.plugin.app.encapsulation.common;

public enum NodeOrigin {

    DECISION_ENTRY(0),

    BI_ANALYSIS(1),

    TEMPLATE_AUTH(2);

    private final int index;

    NodeOrigin(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
