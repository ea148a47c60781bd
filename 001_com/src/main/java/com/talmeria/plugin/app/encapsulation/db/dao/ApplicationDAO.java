/*
 * Binds the framework's generic BaseDAO to ApplicationEntity, so the inherited add, getById,
 * update, remove, find and findOne calls from ApplicationController work on application rows.
 */
package com.talmeria.plugin.app.encapsulation.db.dao;

import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.session.DAOSession;
import com.talmeria.plugin.app.encapsulation.db.entity.ApplicationEntity;

public class ApplicationDAO extends BaseDAO<ApplicationEntity> {

    public ApplicationDAO(DAOSession daoSession) {
        super(daoSession);
    }

    @Override
    protected Class<ApplicationEntity> getEntityClass() {
        return ApplicationEntity.class;
    }
}
