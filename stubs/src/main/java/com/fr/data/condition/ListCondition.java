/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined one after another.
 */
public class ListCondition extends AbstractCondition {

    private final List<JoinCondition> joinConditions = new ArrayList<>();

    public int getJoinConditionCount() {
        return joinConditions.size();
    }

    public JoinCondition getJoinCondition(int index) {
        return joinConditions.get(index);
    }

    public void addJoinCondition(JoinCondition joinCondition) {
        joinConditions.add(joinCondition);
    }
}
