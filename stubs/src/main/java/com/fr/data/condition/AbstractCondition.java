/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.condition;

import com.fr.general.data.Condition;

public abstract class AbstractCondition implements Condition {
}
