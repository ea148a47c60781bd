/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.parser;

import com.fr.stable.script.Node;

/**
 * Operands joined by operators, e.g. a + b & "x"; operators[i] stands between nodes[i] and
 * nodes[i + 1].
 */
public class BinaryExpression implements Node {

    private final Node[] nodes;
    private final String[] operators;

    public BinaryExpression(Node[] nodes, String[] operators) {
        this.nodes = nodes;
        this.operators = operators;
    }

    public Node[] getNodes() {
        return nodes;
    }

    public String[] getOperators() {
        return operators;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(nodes[0]));
        for (int i = 1; i < nodes.length; i++) {
            sb.append(' ').append(operators[i - 1]).append(' ').append(nodes[i]);
        }
        return sb.toString();
    }
}
