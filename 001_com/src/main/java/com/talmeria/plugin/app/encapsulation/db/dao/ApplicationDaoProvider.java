/*
 * Pairs ApplicationEntity with ApplicationDAO for the framework, so a DAOContext can supply an
 * ApplicationDAO when ApplicationController asks for it by class.
 */
package com.talmeria.plugin.app.encapsulation.db.dao;

import com.fr.stable.db.dao.BaseDAO;
import com.fr.stable.db.dao.DAOProvider;
import com.talmeria.plugin.app.encapsulation.db.entity.ApplicationEntity;

/**
 * 应用数据DAO提供者
 *
 */
public class ApplicationDaoProvider implements DAOProvider<ApplicationEntity> {

    @Override
    public Class<ApplicationEntity> getEntityClass() {
        return ApplicationEntity.class;
    }

    @Override
    public Class<? extends BaseDAO<ApplicationEntity>> getDAOClass() {
        return ApplicationDAO.class;
    }
}
