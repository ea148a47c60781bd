/*
 * Publishes three RPC services, registers the example and app databases, and starts
 * ConsanguinityCenter at start. stop undoes these in a different order and then resets the reuse
 * data source factory. Each step runs in its own wrapWithTryCatch, so one failure is logged and
 * does not block the rest.
 */
package com.talmeria.plugin.app.reuse.prepare;

import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.consanguinity.ConsanguinityCenter;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCType;
import com.talmeria.plugin.app.encapsulation.service.ApplicationService;
import com.talmeria.plugin.app.encapsulation.service.ReportEntryService;
import com.talmeria.plugin.app.encapsulation.service.impl.ApplicationServiceImpl;
import com.talmeria.plugin.app.encapsulation.service.impl.ReportEntryServiceImpl;
import com.talmeria.plugin.app.reuse.core.rpc.DecisionService;
import com.talmeria.plugin.app.reuse.core.rpc.impl.DecisionServiceImpl;
import com.talmeria.plugin.app.reuse.data.engine.AppDBRegistry;
import com.talmeria.plugin.app.reuse.example.ExampleDBRegistry;

/**
 * @description: 初始化RPC服务
 **/
public class AppSharePrepare extends BasePrepare {

    public static AppSharePrepare INSTANCE = new AppSharePrepare();

    @Override
    public void start() {
        // RPC services are published first, before the database registries and ConsanguinityCenter
        // start.
        wrapWithTryCatch(this::prepareRPCService);
        wrapWithTryCatch(() -> ExampleDBRegistry.getInstance().register());
        wrapWithTryCatch(() -> AppDBRegistry.getInstance().register());
        wrapWithTryCatch(ConsanguinityCenter::start);
    }

    @Override
    public void stop() {
        // Databases are unregistered and ConsanguinityCenter stopped before the RPC services are
        // removed, which is the reverse of their order in start.
        wrapWithTryCatch(() -> ExampleDBRegistry.getInstance().unregister());
        wrapWithTryCatch(() -> AppDBRegistry.getInstance().unregister());
        wrapWithTryCatch(ConsanguinityCenter::stop);
        wrapWithTryCatch(this::removeRPCService);
        // Runs last and has no counterpart in start.
        wrapWithTryCatch(this::closeConnPool);
    }

    private void prepareRPCService() {
        // Each service is keyed by its interface class; removeRPCService removes the same three
        // classes.
        FineObjectPool.getInstance().add(DecisionService.class, WorkRPCType.Simple, new DecisionServiceImpl());
        FineObjectPool.getInstance().add(ApplicationService.class, WorkRPCType.Simple, new ApplicationServiceImpl());
        FineObjectPool.getInstance().add(ReportEntryService.class, WorkRPCType.Simple, new ReportEntryServiceImpl());
    }

    private void removeRPCService() {
        FineObjectPool.getInstance().remove(DecisionService.class);
        FineObjectPool.getInstance().remove(ApplicationService.class);
        FineObjectPool.getInstance().remove(ReportEntryService.class);
    }

    private void closeConnPool() {
        ReuseDataSourceFactory.reset();
    }
}
