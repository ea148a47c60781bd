/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.parser;

import com.fr.stable.script.Node;

/**
 * A call of a formula function: its name and its argument nodes.
 */
public class FunctionCall implements Node {

    private final String name;
    private final Node[] arguments;

    public FunctionCall(String name, Node[] arguments) {
        this.name = name;
        this.arguments = arguments == null ? new Node[0] : arguments;
    }

    public String getName() {
        return name;
    }

    public Node[] getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(arguments[i]);
        }
        return sb.append(')').toString();
    }
}
