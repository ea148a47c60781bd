/*
 * Pairs FVSApplyEntity with FVSApplyEntityDAO through DAOProvider. Both getters must name the same
 * classes that the DAO and the controller use.
 */
package com.talmeria.plugin.app.reuse.db.dao;

import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.dao.DAOProvider;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;

public class FVSApplyEntityProvider implements DAOProvider<FVSApplyEntity> {
    @Override
    public Class<? extends BaseDAO<FVSApplyEntity>> getDAOClass() {
        return FVSApplyEntityDAO.class;
    }

    @Override
    public Class<FVSApplyEntity> getEntityClass() {
        return FVSApplyEntity.class;
    }
}
