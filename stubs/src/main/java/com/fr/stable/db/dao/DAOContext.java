/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.dao;

/**
 * Hands out the DAOs registered with the host database, bound to the current action's session.
 */
public interface DAOContext {

    <T extends BaseDAO<?>> T getDAO(Class<T> daoClass);
}
