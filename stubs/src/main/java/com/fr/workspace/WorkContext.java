/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace;

import com.fr.event.EventDispatcher;
import com.fr.workspace.connect.WorkspaceConnection;
import com.fr.workspace.engine.base.FineObjectPool;
import com.fr.workspace.pool.WorkRPCType;
import com.fr.workspace.resource.LocalWorkResource;
import com.fr.workspace.resource.WorkResource;

/**
 * The current workspace and its resource store. Unless switched, it is the local workspace in the
 * folder of the system property "fvs.work.dir" (default the current folder); its API lookups go to
 * the object pool (Local registrations first, then Simple).
 */
public final class WorkContext {

    private static volatile Workspace current;
    private static volatile WorkResource workResource;

    private WorkContext() {
    }

    public static Workspace getCurrent() {
        Workspace w = current;
        if (w == null) {
            synchronized (WorkContext.class) {
                if (current == null) {
                    current = new LocalWorkspace(System.getProperty("fvs.work.dir", System.getProperty("user.dir")));
                }
                w = current;
            }
        }
        return w;
    }

    public static WorkResource getWorkResource() {
        WorkResource r = workResource;
        if (r == null) {
            synchronized (WorkContext.class) {
                if (workResource == null) {
                    workResource = new LocalWorkResource(getCurrent().getPath());
                }
                r = workResource;
            }
        }
        return r;
    }

    /**
     * Makes the given workspace current, with a resource store in its folder, firing
     * WorkspaceEvent.BeforeSwitch (old workspace) and AfterSwitch (new one).
     */
    public static void switchTo(Workspace workspace) {
        Workspace old = current;
        if (old != null) {
            EventDispatcher.fire(WorkspaceEvent.BeforeSwitch, old);
        }
        synchronized (WorkContext.class) {
            current = workspace;
            workResource = workspace == null ? null : new LocalWorkResource(workspace.getPath());
        }
        if (workspace != null) {
            EventDispatcher.fire(WorkspaceEvent.AfterSwitch, workspace);
        }
    }

    /**
     * A local workspace: one folder, the local user, object pool lookups.
     */
    public static class LocalWorkspace implements Workspace {

        private final String path;
        private final com.fr.workspace.server.lock.TplOperator tplOperator = new com.fr.workspace.server.lock.TplOperator();

        public LocalWorkspace(String path) {
            this.path = new java.io.File(path).getAbsolutePath();
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public boolean isLocal() {
            return true;
        }

        @Override
        public boolean isCluster() {
            return false;
        }

        @Override
        public boolean isRoot() {
            return true;
        }

        @Override
        public WorkspaceConnection getConnection() {
            return new WorkspaceConnection(path, System.getProperty("user.name", ""));
        }

        @Override
        public <T> T get(Class<T> type) {
            if (type == com.fr.workspace.server.lock.TplOperator.class) {
                // the workspace's own template locks
                return type.cast(tplOperator);
            }
            if (type == com.fr.workspace.server.connection.DBConnectAuth.class) {
                // the local user is the workspace's super user: no connection is withheld from it
                return type.cast((com.fr.workspace.server.connection.DBConnectAuth) java.util.Collections::<String>emptyList);
            }
            T local = FineObjectPool.getInstance().get(type, WorkRPCType.Local);
            return local != null ? local : FineObjectPool.getInstance().get(type, WorkRPCType.Simple);
        }
    }
}
