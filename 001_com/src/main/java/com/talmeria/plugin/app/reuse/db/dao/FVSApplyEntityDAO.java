/*
 * Binds BaseDAO to FVSApplyEntity. getEntityClass tells the base class which entity its find and
 * add calls handle, and sessions create the DAO through getDAO.
 */
package com.talmeria.plugin.app.reuse.db.dao;

import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;

public class FVSApplyEntityDAO extends BaseDAO<FVSApplyEntity> {
    public FVSApplyEntityDAO(DAOSession session) {
        super(session);
    }

    @Override
    protected Class<FVSApplyEntity> getEntityClass() {
        return FVSApplyEntity.class;
    }
}
