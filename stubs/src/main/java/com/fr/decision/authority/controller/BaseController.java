/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.controller;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.List;

public interface BaseController<T> {
}
