/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.controller;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.List;

/**
 * Stores and finds records of one kind.
 */
public interface BaseController<T> {

    void add(T record) throws Exception;

    T getById(String id) throws Exception;

    void update(T record) throws Exception;

    void remove(String id) throws Exception;

    void remove(QueryCondition queryCondition) throws Exception;

    List<T> find(QueryCondition queryCondition) throws Exception;

    T findOne(QueryCondition queryCondition) throws Exception;

    DataList<T> findWithTotalCount(QueryCondition queryCondition) throws Exception;
}
