/*
 * Implements create, read, update, delete and query for application records by running
 * ApplicationDAO calls inside actions on the accessor from ApplicationDBAccessBridge. Writes go
 * through runDMLAction and reads through runQueryAction. Beans become entities through
 * createEntity before a write, and entities become beans through createBean after a read. The
 * accessor must be registered before any of these calls, because each one calls a method on it
 * straight away and a null accessor throws a NullPointerException.
 */
package com.talmeria.plugin.app.encapsulation.db.controller;

import com.fr.decision.authority.controller.BaseController;
import com.fr.decision.base.util.CollectionUtil;
import com.fr.stable.db.action.DBAction;
import com.fr.stable.db.dao.DAOContext;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.talmeria.plugin.app.encapsulation.bean.ApplicationBean;
import com.talmeria.plugin.app.encapsulation.db.ApplicationDBAccessBridge;
import com.talmeria.plugin.app.encapsulation.db.dao.ApplicationDAO;
import com.talmeria.plugin.app.encapsulation.db.entity.ApplicationEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ApplicationController implements BaseController<ApplicationBean> {
    @Override
    public void add(final ApplicationBean applicationBean) throws Exception {
        ApplicationDBAccessBridge.getDbAccessor().runDMLAction(daoContext -> {
            // A fresh entity is built from the bean for each write, and the lambda returns null
            // because a write action has no result to pass back.
            daoContext.getDAO(ApplicationDAO.class).add(applicationBean.createEntity());
            return null;
        });
    }

    @Override
    public ApplicationBean getById(String id) throws Exception {
        ApplicationEntity application = ApplicationDBAccessBridge.getDbAccessor().runQueryAction(daoContext ->
                daoContext.getDAO(ApplicationDAO.class).getById(id)
        );
        // An unknown id gives null rather than an exception, and the entity is turned into a bean
        // only after the query action has returned.
        return application == null ? null : application.createBean();
    }

    @Override
    public void update(final ApplicationBean applicationBean) throws Exception {
        // Follows the same pattern as add, written as an anonymous DBAction; the DAO receives a
        // new entity built from the bean's current values.
        ApplicationDBAccessBridge.getDbAccessor().runDMLAction(new DBAction<Void>() {
            @Override
            public Void run(DAOContext daoContext) throws Exception {
                daoContext.getDAO(ApplicationDAO.class).update(applicationBean.createEntity());
                return null;
            }
        });

    }

    public void remove(String id) throws Exception {
        ApplicationDBAccessBridge.getDbAccessor().runDMLAction(daoContext -> {
            daoContext.getDAO(ApplicationDAO.class).remove(id);
            return null;
        });
    }

    @Override
    public void remove(QueryCondition queryCondition) throws Exception {
        ApplicationDBAccessBridge.getDbAccessor().runDMLAction(daoContext -> {
            daoContext.getDAO(ApplicationDAO.class).remove(queryCondition);
            return null;
        });
    }

    @Override
    public List<ApplicationBean> find(QueryCondition queryCondition) throws Exception {
        return ApplicationDBAccessBridge.getDbAccessor().runQueryAction(daoContext -> {
            List<ApplicationEntity> applicationEntities =
                    daoContext.getDAO(ApplicationDAO.class).find(queryCondition);
            // The mapping lambda casts each element back to ApplicationEntity before calling
            // createBean, so the result holds one bean per row found.
            return CollectionUtil.map(applicationEntities, t -> ((ApplicationEntity)t).createBean());
        });
    }

    public DataList<ApplicationBean> findWithTotalCount(QueryCondition queryCondition) throws Exception {
        return null;
    }

    @Nullable
    @Override
    public ApplicationBean findOne(QueryCondition queryCondition) throws Exception {
        return ApplicationDBAccessBridge.getDbAccessor().runQueryAction(daoContext -> {
            ApplicationEntity application =
                    daoContext.getDAO(ApplicationDAO.class).findOne(queryCondition);
            // A null from the DAO is passed through as null, which matches the @Nullable on this
            // method.
            return application == null ? null : application.createBean();
        });
    }
}
