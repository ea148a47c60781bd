/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.condition;

import com.fr.data.core.Compare;

/**
 * A condition comparing the current value with a value.
 */
public class ObjectCondition extends AbstractCondition {

    private Compare compare;

    public ObjectCondition() {
    }

    public ObjectCondition(Compare compare) {
        this.compare = compare;
    }

    public Compare getCompare() {
        return compare;
    }

    public void setCompare(Compare compare) {
        this.compare = compare;
    }
}
