/*
 * Registers the application DAO with the platform's database layer and, once the database is
 * available, passes its accessor to ApplicationDBAccessBridge for later use. Equality and hashing
 * both use mark4Provider, so any Provider with the same mark counts as equal to this one.
 */
package com.talmeria.plugin.app.encapsulation.provider;

import com.fr.db.fun.impl.AbstractDBAccessProvider;
import com.fr.stable.db.accessor.DBAccessor;
import com.fr.stable.db.dao.DAOProvider;
import com.fr.stable.fun.Provider;
import com.talmeria.plugin.app.encapsulation.db.ApplicationDBAccessBridge;
import com.talmeria.plugin.app.encapsulation.db.dao.ApplicationDaoProvider;

public class ApplicationDBAccessProvider extends AbstractDBAccessProvider {

    
    @Override
    public DAOProvider[] registerDAO() {
        return new DAOProvider[]{new ApplicationDaoProvider()};
    }

    
    @Override
    public void onDBAvailable(DBAccessor accessor) {
        ApplicationDBAccessBridge.registerDbAccessor(accessor);
    }

    /**
     * Hashes the same mark that equals compares, so equal providers stay consistent in hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return mark4Provider().hashCode();
    }

    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Provider) {
            return mark4Provider().equals(((Provider)obj).mark4Provider());
        }
        return false;
    }

}
