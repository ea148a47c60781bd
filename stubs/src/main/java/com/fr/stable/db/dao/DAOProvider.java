/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.dao;

import com.fr.stable.db.entity.BaseEntity;

/**
 * Pairs an entity class with the DAO class that stores it.
 */
public interface DAOProvider<T extends BaseEntity> {

    Class<T> getEntityClass();

    Class<? extends BaseDAO<T>> getDAOClass();
}
