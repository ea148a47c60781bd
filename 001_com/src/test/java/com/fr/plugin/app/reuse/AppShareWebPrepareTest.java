/*
 * Checks that start on the AppShareWebPrepare singleton registers the app share services in the
 * current WorkContext and adds its DB access providers and dialect creator to ExtraClassManager,
 * and that stop removes them again. All tests share one in-memory H2 database named by the
 * fvs.db.url property, which is set once before any test. The @After method calls stop after every
 * test, so each test begins without the services.
 */
package com.fr.plugin.app.reuse;

import com.fr.plugin.ExtraClassManager;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.encapsulation.db.ApplicationDBAccessBridge;
import com.talmeria.plugin.app.encapsulation.provider.ApplicationDBAccessProvider;
import com.talmeria.plugin.app.encapsulation.service.ApplicationService;
import com.talmeria.plugin.app.encapsulation.service.ReportEntryService;
import com.talmeria.plugin.app.reuse.core.rpc.AppShareReuseService;
import com.talmeria.plugin.app.reuse.core.rpc.DecisionService;
import com.talmeria.plugin.app.reuse.db.FVSAppDBAccessBridge;
import com.talmeria.plugin.app.reuse.db.provider.FVSAppDBAccessProvider;
import com.talmeria.plugin.app.reuse.example.core.ExampleDBDialectCreator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Set;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The server start as the host's lifecycle monitor runs it: the app share entry registers its
 * services in the workspace, mounts its injections (the DB access providers get their tables and
 * accessors), and stop takes the services away again.
 */
public class AppShareWebPrepareTest {

    @BeforeClass
    public static void database() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so anything made during start survives for the assertions and for the next test.
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_start;DB_CLOSE_DELAY=-1");
    }

    @After
    public void stop() {
        AppShareWebPrepare.getInstance().stop();
    }

    @Test
    public void startRegistersServicesAndInjections() {
        AppShareWebPrepare.getInstance().start();

        assertNotNull(WorkContext.getCurrent().get(ApplicationService.class));
        assertNotNull(WorkContext.getCurrent().get(ReportEntryService.class));
        assertNotNull(WorkContext.getCurrent().get(DecisionService.class));
        assertNotNull(WorkContext.getCurrent().get(AppShareReuseService.class));

        Set<Object> providers = ExtraClassManager.getInstance().getArray("DBAccessProvider");
        assertTrue(providers.stream().anyMatch(p -> p instanceof ApplicationDBAccessProvider));
        assertTrue(providers.stream().anyMatch(p -> p instanceof FVSAppDBAccessProvider));
        // A non-null accessor from each bridge is taken as the sign that the injection was
        // mounted, beyond the provider merely being listed.
        assertNotNull(ApplicationDBAccessBridge.getDbAccessor());
        assertNotNull(FVSAppDBAccessBridge.getDbAccessor());
        Set<Object> dialectCreators = ExtraClassManager.getInstance().getArray("DialectCreator");
        assertTrue(dialectCreators.stream().anyMatch(p -> p instanceof ExampleDBDialectCreator));
    }

    @Test
    public void stopRemovesTheServices() {
        AppShareWebPrepare.getInstance().start();
        // The @After method calls stop again after this one, so stop runs twice here and the test
        // only passes if the second call, with nothing left to remove, does not throw.
        AppShareWebPrepare.getInstance().stop();

        assertNull(WorkContext.getCurrent().get(ApplicationService.class));
        assertNull(WorkContext.getCurrent().get(AppShareReuseService.class));
        assertTrue(ExtraClassManager.getInstance().getArray("DialectCreator").isEmpty());
    }
}
