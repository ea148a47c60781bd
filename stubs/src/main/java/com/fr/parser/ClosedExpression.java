/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.parser;

import com.fr.stable.script.Node;

/**
 * A formula part in parentheses.
 */
public class ClosedExpression implements Node {

    private final Node inner;

    public ClosedExpression(Node inner) {
        this.inner = inner;
    }

    public Node getInner() {
        return inner;
    }

    @Override
    public String toString() {
        return "(" + inner + ")";
    }
}
