/*
 * Checks the workspace API end to end: the register's entries are added to the object pool,
 * DesignRecordRPC is fetched through the current workspace, and two calls must append to one file
 * under one header. A second test calls KEY directly with locations that validLocation refuses.
 */
package com.fr.plugin.cloud.analytics.designer.workspace;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.plugin.cloud.analytics.AnalyticsTestWork;
import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;
import com.fr.workspace.WorkContext;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCRegister;

import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * The design-record workspace API that the plug-in lifecycle registers: remote designers write
 * their printed lines through it, only into the design record folder.
 */
public class DesignRecordRPCTest {

    @BeforeClass
    public static void work() throws Exception {
        AnalyticsTestWork.use();
    }

    @Test
    public void registeredApiWritesLinesUnderHeaders() {
        // Adding the entries lets WorkContext.getCurrent().get resolve the interface; the finally
        // block removes them again so later tests do not see them.
        for (WorkRPCRegister<?> arg : BaseMetricRPCRegister.getInstance().getArgs()) {
            FineObjectPool.getInstance().add(arg.getClazz(), arg.getType(), arg.getObject());
        }
        try {
            String location = BasicDesignRecord.DESIGN_RECORD_FOLDER + "/testRemote.csv";
            ResourceIOUtils.delete(location);
            DesignRecordRPC rpc = WorkContext.getCurrent().get(DesignRecordRPC.class);
            rpc.record(location, new String[]{"id", "body"}, Arrays.asList("1,a", "2,b"));
            rpc.record(location, new String[]{"id", "body"}, Arrays.asList("3,c"));
            // The second call's headers are not repeated, because headers are written only when
            // the file is new.
            assertEquals("id,body\n1,a\n2,b\n3,c\n",
                    new String(ResourceIOUtils.readBytes(location), StandardCharsets.UTF_8));
        } finally {
            for (WorkRPCRegister<?> arg : BaseMetricRPCRegister.getInstance().getArgs()) {
                FineObjectPool.getInstance().remove(arg.getClazz());
            }
        }
    }

    @Test
    public void locationsOutsideTheRecordFolderAreRefused() {
        // One path per refusal rule: outside the folder, a parent step, a subfolder and a wrong
        // suffix.
        for (String location : new String[]{"config/cloud_operation_id", BasicDesignRecord.DESIGN_RECORD_FOLDER + "/../x.csv",
                BasicDesignRecord.DESIGN_RECORD_FOLDER + "/sub/x.csv", BasicDesignRecord.DESIGN_RECORD_FOLDER + "/x.txt"}) {
            try {
                DesignRecordRPCImpl.KEY.record(location, new String[]{"a"}, Arrays.asList("1"));
                fail("accepted " + location);
            } catch (IllegalArgumentException expected) {
                // Only the x.csv paths are checked for existence, so a file that already exists at
                // the config path cannot fail the test.
                assertFalse(ResourceIOUtils.exist(location) && location.endsWith("x.csv"));
            }
        }
    }
}
