/*
 * Implements the lineage record controller. As written, the add, update and remove methods return
 * without acting. getById, findOne and findWithTotalCount return null, and find returns an empty
 * list, so callers get no stored records back.
 */
package com.lorbenex.consanguinity.fr.report.controller.impl;

import com.lorbenex.consanguinity.fr.report.controller.ConsanguinityFRController;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.Collections;
import java.util.List;

public class ConsanguinityFRControllerImpl implements ConsanguinityFRController {
    @Override
    public void addBatch(List<Consanguinity> consanguinityList) throws Exception {

    }

    @Override
    public void removeAll() throws Exception {

    }

    @Override
    public void add(Consanguinity record) throws Exception {

    }

    @Override
    public Consanguinity getById(String id) throws Exception {
        return null;
    }

    @Override
    public void update(Consanguinity record) throws Exception {

    }

    @Override
    public void remove(String id) throws Exception {

    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {

    }

    @Override
    public List<Consanguinity> find(QueryCondition queryCondition) throws Exception {
        // Collections.emptyList is immutable, so a caller that adds to this result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public Consanguinity findOne(QueryCondition queryCondition) throws Exception {
        return null;
    }

    @Override
    public DataList<Consanguinity> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        // A caller reading a total count from this result must check it for null first.
        return null;
    }
}
