/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

/**
 * A parsed formula: the node its text stands for.
 */
public class Expression implements Node {

    private final Node conditionalExpression;

    public Expression(Node conditionalExpression) {
        this.conditionalExpression = conditionalExpression;
    }

    public Node getConditionalExpression() {
        return conditionalExpression;
    }

    /**
     * Hands every leaf (name, cell, block) of the formula to the hunter.
     */
    public void traversal4Tiny(TinyHunter hunter) {
        traversal4Tiny(conditionalExpression, hunter);
    }

    /** Adds every block reference ("block~A1") of the formula to the list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void trav4HuntBIL(java.util.List list) {
        traversal4Tiny(conditionalExpression, new TinyHunter() {
            @Override
            public void hunter4Tiny(Tiny tiny) {
                if (tiny instanceof com.fr.parser.BlockIntervalLiteral) {
                    list.add(tiny);
                }
            }
        });
    }

    /** Adds every sheet reference ("sheet!A1") of the formula to the list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void trav4HuntSIL(java.util.List list) {
        traversal4Tiny(conditionalExpression, new TinyHunter() {
            @Override
            public void hunter4Tiny(Tiny tiny) {
                if (tiny instanceof com.fr.parser.SheetIntervalLiteral) {
                    list.add(tiny);
                }
            }
        });
    }

    private static void traversal4Tiny(Node node, TinyHunter hunter) {
        if (node instanceof Tiny) {
            hunter.hunter4Tiny((Tiny) node);
        } else if (node instanceof com.fr.parser.FunctionCall) {
            for (Node argument : ((com.fr.parser.FunctionCall) node).getArguments()) {
                traversal4Tiny(argument, hunter);
            }
        } else if (node instanceof com.fr.parser.BinaryExpression) {
            for (Node child : ((com.fr.parser.BinaryExpression) node).getNodes()) {
                traversal4Tiny(child, hunter);
            }
        } else if (node instanceof com.fr.parser.ClosedExpression) {
            traversal4Tiny(((com.fr.parser.ClosedExpression) node).getInner(), hunter);
        } else if (node instanceof Expression) {
            traversal4Tiny(((Expression) node).getConditionalExpression(), hunter);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(conditionalExpression);
    }
}
