/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.condition;

import com.fr.general.data.Condition;

/**
 * A condition joined to the ones before it with AND or OR.
 */
public class JoinCondition {

    public static final int AND = 0;
    public static final int OR = 1;

    private int join;
    private Condition condition;

    public JoinCondition() {
    }

    public JoinCondition(int join, Condition condition) {
        this.join = join;
        this.condition = condition;
    }

    public int getJoin() {
        return join;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }
}
