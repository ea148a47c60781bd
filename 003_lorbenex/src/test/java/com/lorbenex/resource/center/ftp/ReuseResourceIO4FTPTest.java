/*
 * Checks, on a cluster node with an FTP file server, how ReuseResourceIO4FTP reports consistency.
 * After a write is synced to FTP the node reports itself inconsistent, and it is consistent again
 * once user operations are synced back to it. setUp switches to a local workspace that reports
 * itself as a cluster, opens the file server with the FTP protocol and clears the lastModifyTime
 * and useOps keys in the state hub. tearDown undoes each of these steps and restores the previous
 * workspace.
 */
package com.lorbenex.resource.center.ftp;

import com.fr.decision.fileserver.FileServerConfig;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.StableUtils;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A cluster node with an FTP file server: its writes go to FTP and are logged in the state hub.
 */
public class ReuseResourceIO4FTPTest {

    private StateHubService hub;
    private Workspace previous;

    @Before
    public void setUp() throws Exception {
        previous = WorkContext.getCurrent();
        File work = Files.createTempDirectory("reuse-ftp").toFile();
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getAbsolutePath()) {
            @Override
            public boolean isCluster() {
                return true;
            }
        });
        FileServerConfig.getInstance().setOpen(true);
        FileServerConfig.getInstance().setProtocol("FTP");
        hub = StateHubManager.applyForCleanableService("ReuseResourceIO4FTP");
        hub.delete("lastModifyTime");
        hub.delete("useOps");
    }

    @After
    public void tearDown() {
        FileServerConfig.getInstance().setOpen(false);
        FileServerConfig.getInstance().setProtocol("");
        hub.delete("lastModifyTime");
        hub.delete("useOps");
        WorkContext.switchTo(previous);
    }

    @Test
    public void nodeIsConsistentAfterSyncingItsOwnWrite() throws Exception {
        // the node's own time is taken when the class loads, before this write
        ReuseResourceIO4FTP.isInconsistency();
        // The pause makes the write's time later than the node's own time even on a coarse clock.
        Thread.sleep(5);
        String path = StableUtils.pathJoin(ReuseResourceIO4FTP.reuseRootPath4FTP(), "template", "monthly.cpt");
        ResourceIOUtils.write(path, "<WorkBook/>".getBytes(StandardCharsets.UTF_8));

        ReuseResourceIO4FTP.syncWrite2ftp(path);
        // Polls the hub up to 500 times every 10 ms, about five seconds, until lastModifyTime is
        // stored; the assertion below runs even if it never appears.
        for (int i = 0; i < 500 && hub.get("lastModifyTime") == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(ReuseResourceIO4FTP.isInconsistency());

        ReuseResourceIO4FTP.syncUserOperate2CurrentNode();
        assertFalse(ReuseResourceIO4FTP.isInconsistency());
    }
}
