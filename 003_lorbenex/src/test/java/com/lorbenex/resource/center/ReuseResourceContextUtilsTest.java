/*
 * Checks the path that ReuseResourceContextUtils.absolutePath returns for a relative name while
 * the current workspace is remote, not a cluster, and the root. The test switches to an anonymous
 * Workspace whose path is a new temp directory and expects a path under ./webapps/webroot/WEB-INF.
 * tearDown switches back to the workspace saved before the switch.
 */
package com.lorbenex.resource.center;

import com.fr.workspace.WorkContext;
import com.fr.workspace.Workspace;
import com.fr.workspace.connect.WorkspaceConnection;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/**
 * Paths of the temp folder for a designer connected to a remote server.
 */
public class ReuseResourceContextUtilsTest {

    private Workspace previous;

    @After
    public void tearDown() {
        if (previous != null) {
            WorkContext.switchTo(previous);
        }
    }

    @Test
    public void remoteWorkspaceUsesTheInstallFolderWhenClassesAreNotUnderWebInf() throws Exception {
        // The class is touched before the switch, so any setup it does on first use sees the
        // workspace that was current before this test.
        ReuseResourceContextUtils.getPluginId();
        previous = WorkContext.getCurrent();
        File folder = Files.createTempDirectory("remote").toFile();
        WorkContext.switchTo(new Workspace() {
            public String getPath() { return folder.getAbsolutePath(); }
            public boolean isLocal() { return false; }
            public boolean isCluster() { return false; }
            public boolean isRoot() { return true; }
            public WorkspaceConnection getConnection() { return null; }
            public <T> T get(Class<T> type) { return null; }
        });

        assertEquals("./webapps/webroot/WEB-INF/temp", ReuseResourceContextUtils.absolutePath("temp"));
    }
}
