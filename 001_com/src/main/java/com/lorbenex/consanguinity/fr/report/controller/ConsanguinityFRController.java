/*
 * Data access contract for lineage records: the platform's BaseController operations plus batch
 * insert and removal of all records, marked through DataOperatorAction as batch DML and DML
 * actions.
 */
package com.lorbenex.consanguinity.fr.report.controller;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.decision.authority.controller.BaseController;
import com.fr.stable.db.annotation.DataOperatorAction;

import java.util.List;

public interface ConsanguinityFRController extends BaseController<Consanguinity> {
    /**
     * 批量新增
     */
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.BATCH_DML)
    void addBatch(List<Consanguinity> consanguinityList) throws Exception;

    /**
     * 删除所有数据
     */
    @DataOperatorAction(actionType = DataOperatorAction.ActionType.DML)
    void removeAll() throws Exception;
}
