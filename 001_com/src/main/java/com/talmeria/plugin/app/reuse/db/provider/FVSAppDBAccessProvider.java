/*
 * Registers the FVSApplyEntityProvider DAO with the host database layer and, once the database is
 * available, hands the DBAccessor to FVSAppDBAccessBridge so other code can reach it.
 */
package com.talmeria.plugin.app.reuse.db.provider;

import com.fr.db.fun.impl.AbstractDBAccessProvider;
import com.fr.stable.db.accessor.DBAccessor;
import com.fr.stable.db.dao.DAOProvider;
import com.fr.stable.fun.Provider;
import com.talmeria.plugin.app.reuse.db.FVSAppDBAccessBridge;
import com.talmeria.plugin.app.reuse.db.dao.FVSApplyEntityProvider;

public class FVSAppDBAccessProvider extends AbstractDBAccessProvider {

    @Override
    public DAOProvider[] registerDAO() {
        return new DAOProvider[]{new FVSApplyEntityProvider()};
    }

    @Override
    public void onDBAvailable(DBAccessor dbAccessor) {
        FVSAppDBAccessBridge.setDbAccessor(dbAccessor);
    }

    @Override
    public int hashCode() {
        return this.mark4Provider().hashCode();
    }

    /**
     * Two providers count as equal when their mark4Provider values match, whatever their class,
     * and hashCode uses the same value so the two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Provider) {
            return this.mark4Provider().equals(((Provider) obj).mark4Provider());
        }
        return false;
    }

}
