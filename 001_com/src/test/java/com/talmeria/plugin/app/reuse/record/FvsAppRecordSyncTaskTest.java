/*
 * Tests FvsAppRecordSyncTask, which reads mapping files named by resource path and stores their
 * app-id and fork-id pairs through FVSApplyEntityController. Before the tests, the class mounts
 * FVSAppDBAccessProvider on an in-memory H2 database, and it demounts the provider afterwards.
 * Both tests share that database, so the missing-file test compares counts before and after the
 * run instead of expecting zero.
 */
package com.talmeria.plugin.app.reuse.record;

import com.fr.plugin.injectable.PluginModule;
import com.talmeria.plugin.app.reuse.db.controller.FVSApplyEntityController;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;
import com.talmeria.plugin.app.reuse.db.provider.FVSAppDBAccessProvider;
import com.talmeria.plugin.app.reuse.prepare.injection.AppShareInjection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Fork-id record sync: the mapping file's pairs go into fine_fvs_apply_record once, however often
 * the task runs.
 */
public class FvsAppRecordSyncTaskTest {

    /**
     * Going by the assertions, this file maps app-sales to fork-1 and fork-2, and app-hr to one
     * fork.
     */
    private static final String MAPPER = "com/talmeria/plugin/app/reuse/record/forkid_test_mapper.json";

    private static AppShareInjection injection;

    @BeforeClass
    public static void mount() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
        // records outlive each call.
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_records;DB_CLOSE_DELAY=-1");
        injection = new AppShareInjection("DBAccessProvider", new FVSAppDBAccessProvider(), "com.fr.plugin.wysiwyg.v11", PluginModule.ExtraCore);
        injection.mount();
    }

    @AfterClass
    public static void demount() {
        injection.demount();
    }

    @Test
    public void syncAddsEachPairOnce() {
        // Runs twice on the same file; the second run must add nothing.
        new FvsAppRecordSyncTask(Collections.singleton(MAPPER)).run();
        new FvsAppRecordSyncTask(Collections.singleton(MAPPER)).run();

        List<FVSApplyEntity> sales = FVSApplyEntityController.getInstance().findByAppId("app-sales");
        // Two rows, not four, because the second run added no duplicates.
        assertEquals(2, sales.size());
        // Sorted, since the controller's order is not relied on.
        List<String> forks = sales.stream().map(FVSApplyEntity::getForkId).sorted().collect(Collectors.toList());
        assertEquals("fork-1", forks.get(0));
        assertEquals("fork-2", forks.get(1));
        assertEquals(1, FVSApplyEntityController.getInstance().findByAppId("app-hr").size());
        // An app the file does not name gives an empty list, not null.
        assertTrue(FVSApplyEntityController.getInstance().findByAppId("app-none").isEmpty());
    }

    @Test
    public void aMissingFileAddsNothing() {
        // Counted first, because the other test may already have filled the shared table.
        int before = FVSApplyEntityController.getInstance().findAll().size();
        // A file that does not exist must neither throw nor add rows.
        new FvsAppRecordSyncTask(Collections.singleton("com/talmeria/plugin/app/reuse/record/no_such.json")).run();
        assertEquals(before, FVSApplyEntityController.getInstance().findAll().size());
    }
}
